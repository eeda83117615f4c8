package PrineVel;

/**
 * A subscription handed to a BusObjPublisher: the subscriber wants the
 * publisher's objects of a spec with a verb.
 */
public class SubscriptionItem {

    private final BusObjSubscriber subscriber;
    private final String busObjName;
    private final String verb;

    public SubscriptionItem(BusObjSubscriber subscriber, String busObjName, String verb) {
        this.subscriber = subscriber;
        this.busObjName = busObjName;
        this.verb = verb;
    }

    public BusObjSubscriber getSubscriber() {
        return subscriber;
    }

    /** the spec subscribed to */
    public String getBusObjName() {
        return busObjName;
    }

    public String getVerb() {
        return verb;
    }
}
