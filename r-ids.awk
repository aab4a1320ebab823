# r-ids.awk: hand-kept R.java -> aapt2 --stable-ids lines ("pkg:type/name = 0x7f......").
# usage: awk -v pkg=PKG -f r-ids.awk ALL_IDS R.java
#   ALL_IDS: "--emit-ids" output of a first link; it maps R field names (dots/dashes -> '_')
#   back to resource names (style AppTheme_NoBar -> AppTheme.NoBar).
# Attrs met only in R.styleable arrays are pinned too (CameraView_cameraAudio = 3 -> CameraView[3]).
FILENAME == ARGV[1] {
  split($1, a, ":"); split(a[2], b, "/"); t = b[1]; n = b[2]
  if (t == "^attr-private") t = "attr"
  m = n; gsub(/[.:-]/, "_", m); real[t "/" m] = n; next
}
/static final class/ { for (i = 1; i <= NF; i++) if ($i == "class") type = $(i + 1); next }
type == "styleable" && /int\[\]/ {
  s = $0; sub(/^[^=]*int\[\][ \t]*/, "", s); name = s; sub(/[ \t]*=.*$/, "", name)
  sub(/^[^{]*\{/, "", s); sub(/\}.*$/, "", s); gsub(/[ \t]/, "", s)
  len[name] = split(s, v, ","); for (i = 1; i <= len[name]; i++) arr[name, i - 1] = v[i]
  next
}
/static (final )?int [A-Za-z0-9_]+[ \t]*=[ \t]*[0-9]+;/ {
  s = $0; sub(/^[^=]*[ \t]int[ \t]+/, "", s); name = s; sub(/[ \t]*=.*$/, "", name)
  val = s; sub(/^[^=]*=[ \t]*/, "", val); sub(/;.*$/, "", val)
  if (type == "styleable") idx[name] = val + 0; else emit(type, name, val + 0)
}
function emit(t, n, v,   k) {
  k = t "/" n
  if (k in done) return
  done[k] = 1
  if (!(k in real)) {     # still pinned, so that aapt2 keeps the id free
    print "r-ids: warning: R." t "." n " has no resource" > "/dev/stderr"; real[k] = n
  }
  printf "%s:%s/%s = 0x%08x\n", pkg, t, real[k], v
}
END {
  for (f in idx) {
    best = ""
    for (s in len) if (index(f, s "_") == 1 && length(s) > length(best)) best = s
    if (best == "") continue
    at = substr(f, length(best) + 2)
    if (at ~ /^android_/ || !((best, idx[f]) in arr)) continue
    id = arr[best, idx[f]] + 0
    if (id >= 2130706432) emit("attr", at, id)       # 0x7f000000: app attrs only
  }
}
