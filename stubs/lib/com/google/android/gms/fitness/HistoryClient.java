// Stand-in for Google Fit's HistoryClient (play-services-fitness): an in-process history store.
package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataUpdateRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HistoryClient {

    /** Stream identifier -> points written to it, kept for the life of the process. */
    private static final Map<String, List<DataPoint>> sHistory = new LinkedHashMap<>();

    private final GoogleSignInAccount mAccount;

    HistoryClient(GoogleSignInAccount account) {
        mAccount = account;
    }

    /**
     * Replaces the stream's points that overlap the request interval with the request's points. Fails
     * when the account was not granted write access to the data type.
     */
    public Task<Void> updateData(DataUpdateRequest request) {
        DataSet set = request.getDataSet();
        DataType type = set.getDataSource().getDataType();
        if (mAccount == null || !mAccount.getGrantedScopes().contains(type.getScope(FitnessOptions.ACCESS_WRITE))) {
            return Tasks.forException(new SecurityException("4: no write access to " + type.getName()));
        }
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        synchronized (sHistory) {
            String stream = set.getDataSource().getStreamIdentifier();
            List<DataPoint> points = sHistory.get(stream);
            if (points == null) {
                points = new ArrayList<>();
                sHistory.put(stream, points);
            }
            Iterator<DataPoint> it = points.iterator();
            while (it.hasNext()) {
                DataPoint p = it.next();
                if (p.getStartTime(TimeUnit.MILLISECONDS) <= end && p.getEndTime(TimeUnit.MILLISECONDS) >= start) {
                    it.remove();
                }
            }
            points.addAll(set.getDataPoints());
        }
        return Tasks.forResult(null);
    }

    /** Reads back every point of the data type written so far, from all streams. */
    public List<DataPoint> readData(DataType type) {
        List<DataPoint> result = new ArrayList<>();
        synchronized (sHistory) {
            for (List<DataPoint> points : sHistory.values()) {
                for (DataPoint p : points) {
                    if (p.getDataType() == type) {
                        result.add(p);
                    }
                }
            }
        }
        return result;
    }
}
