/*
 * App-wide event bus on a serialized PublishSubject. Subscribers get only events sent after they
 * subscribe, and send may be called from any thread.
 */
package com.qualelix.one.tool;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * 事件总线：send 发出的事件会交给当时所有 toObservable 的订阅者。
 */
public class RxBus {

    private static volatile RxBus instance;
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    /**
     * Double-checked locking; volatile makes the finished instance visible to all threads.
     */
    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    public void send(Object event) {
        bus.onNext(event);
    }

    public Observable<Object> toObservable() {
        return bus;
    }
}
