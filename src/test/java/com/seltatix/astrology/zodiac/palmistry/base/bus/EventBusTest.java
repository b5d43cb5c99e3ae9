/*
 * Checks that EventBus filters by event class. toObservable yields only posts of that class made
 * after subscribing. Disposing one subscription stops its deliveries while the other keeps
 * receiving.
 */
package com.seltatix.astrology.zodiac.palmistry.base.bus;

import static org.junit.Assert.assertEquals;

import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.event.QuizAnswerEvent;
import com.seltatix.astrology.zodiac.palmistry.ui.home.child.quizzes.event.QuizzesLoadEvent;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

import org.junit.Test;

public class EventBusTest {

    @Test
    public void postReachesCurrentSubscribersOfItsTypeOnly() {
        List<Object> answers = new ArrayList<>();
        List<Object> loads = new ArrayList<>();
        EventBus bus = EventBus.getInstance();
        // Posted before anyone subscribes, so no subscriber ever sees it.
        bus.post(new QuizAnswerEvent(1, 2));
        Disposable a = bus.toObservable(QuizAnswerEvent.class).subscribe(answers::add);
        Disposable l = bus.toObservable(QuizzesLoadEvent.class).subscribe(loads::add);
        QuizAnswerEvent answer = new QuizAnswerEvent(3, 4);
        bus.post(answer);
        // Delivered on the posting thread, before post returns.
        assertEquals(1, answers.size());
        assertEquals(answer, answers.get(0));
        assertEquals(0, loads.size());
        a.dispose();
        // After a is disposed this answer goes nowhere, while the load event still reaches l.
        bus.post(new QuizAnswerEvent(5, 6));
        bus.post(new QuizzesLoadEvent(true));
        assertEquals(1, answers.size());
        assertEquals(1, loads.size());
        l.dispose();
    }
}
