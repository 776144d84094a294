package com.qualelix.one.tool;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import io.reactivex.subjects.UnicastSubject;

/**
 * 事件总线：send 发出的事件会交给当时所有 toObservable 的订阅者。
 * 订阅者从调用 toObservable 时算起：页面多在 io 线程上订阅（subscribeOn），那之前发出的事件先存着。
 */
public class RxBus {

    private static volatile RxBus instance;
    private final Subject<Object> bus = PublishSubject.create().toSerialized();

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
        UnicastSubject<Object> events = UnicastSubject.create();
        Disposable forward = bus.subscribe(events::onNext);
        return events.doOnDispose(forward::dispose);
    }
}
