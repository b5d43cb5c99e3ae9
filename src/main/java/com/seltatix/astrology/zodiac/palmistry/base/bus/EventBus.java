package com.seltatix.astrology.zodiac.palmistry.base.bus;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's event bus on an Rx PublishSubject. post() hands the event to every current
 * subscriber of its type at once, on the posting thread; events posted while nobody listens are
 * dropped.
 */
public final class EventBus {

    private static final EventBus INSTANCE = new EventBus();

    private final Subject<Object> bus = PublishSubject.create().toSerialized();

    private EventBus() {
    }

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    /**
     * The events of the type (and its subtypes) posted from now on.
     */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}
