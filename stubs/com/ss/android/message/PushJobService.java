// Small working replacement for the push library's scheduled job (in the ":push" process): a job
// wakes the push daemon's service and is done at once.
package com.ss.android.message;

import android.app.job.JobParameters;
import android.app.job.JobService;

import com.ss.android.push.daemon.PushService;

public class PushJobService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        PushService.wake(this, "job");
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
