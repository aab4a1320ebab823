#!/usr/bin/env python3
"""Writes the bundled dial placeholders under src/main/assets/dial/ (run from the project root);
the same bytes each run. Each dial is two resource files in the layout that
com.galteLix.coolDial.CoolDialManager reads: res1 holds the background (id 0, 240x240) and the
time digits (ids 0x10-0x19), res2 the preview (id 1, 180x180) and animation frames (ids 0x20-),
as many as bring the pair near the KB that DialPresenter shows for the dial. The images are
RGB565 run-length coded stripes in two colours of the dial's own."""
import math
import os
import struct

# first file, second file, KB (DialPresenter)
DIALS = [('dial%d_res1.bin' % n, 'dial%d_res2.bin' % n, kb) for n, kb in [
    (1, 62), (2, 90), (3, 225), (4, 71), (5, 158), (6, 205), (7, 108), (8, 95), (9, 159), (10, 150),
    (11, 75), (12, 132), (13, 119), (14, 100), (16, 72), (18, 215), (19, 96), (20, 117), (21, 63)]] + [
    ('lingwei/dial%d_0_rle.bin' % n, 'lingwei/dial%d_1_rle.bin' % n, kb) for n, kb in [
        (26, 96), (27, 138), (28, 135), (29, 35), (30, 86)]]
ENTRY = 18


def stripes(pixels, run, colours):
    """RLE565 of pixels in runs of run alternating between the two colours."""
    out = bytearray()
    for i, start in enumerate(range(0, pixels, run)):
        out += struct.pack('<BH', min(run, pixels - start), colours[i % 2])
    return bytes(out)


def resource(images):
    """images: (id, x, y, w, h, data) -> the file: table, then the data in table order."""
    table, data = struct.pack('<H', len(images)), b''
    base = 2 + ENTRY * len(images)
    for image_id, x, y, w, h, pixels in images:
        table += struct.pack('<BBHHHHII', image_id, 1, x, y, w, h, base + len(data), len(pixels))
        data += pixels
    return table + data


def dial(index, kb):
    colours = [(index * 2467 + 0x1F) & 0xFFFF, (index * 7919 + 0xF800) & 0xFFFF]
    target = kb * 1024
    background = stripes(240 * 240, math.ceil(240 * 240 * 3 / (target / 2)), colours)
    digits = [(0x10 + d, 40 + 16 * d, 100, 24, 40, stripes(24 * 40, 8 + d, colours)) for d in range(10)]
    res1 = resource([(0, 0, 0, 240, 240, background)] + digits)
    images = [(1, 0, 0, 180, 180, stripes(180 * 180, 12, colours))]
    left = target - len(res1) - 2 - ENTRY - len(images[0][5])
    while left > 3 * 15 + ENTRY:
        run = min(255, math.ceil(60 * 60 * 3 / (left - ENTRY)))
        images.append((0x20 + len(images) - 1, 90, 150, 60, 60, stripes(60 * 60, run, colours)))
        left -= ENTRY + len(images[-1][5])
    return res1, resource(images)


for i, (first, second, kb) in enumerate(DIALS):
    for name, content in zip((first, second), dial(i + 1, kb)):
        path = os.path.join('src/main/assets/dial', name)
        os.makedirs(os.path.dirname(path), exist_ok=True)
        with open(path, 'wb') as f:
            f.write(content)
