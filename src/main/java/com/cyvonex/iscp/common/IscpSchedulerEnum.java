package com.cyvonex.iscp.common;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * The thread an ISCP request runs on.
 */
public enum IscpSchedulerEnum {
    NEW(Schedulers.newThread());

    public final Scheduler scheduler;

    IscpSchedulerEnum(Scheduler scheduler) {
        this.scheduler = scheduler;
    }
}
