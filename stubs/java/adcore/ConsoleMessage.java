// Stand-in for the vendor ad SDK's console message (not served): a typed event with a name and data.
package adcore;

import java.util.Map;

public class ConsoleMessage {
    public enum Type {
        CLOUDY_TRACE,
        BIG_DATA
    }

    public Type type;
    public String eventName;
    public Map data;

    public ConsoleMessage(Type type, String eventName, Map data) {
        this.type = type;
        this.eventName = eventName;
        this.data = data;
    }

    public Type getType() {
        return type;
    }

    public String getEventName() {
        return eventName;
    }

    public Map getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ConsoleMessage{type=" + type + ", eventName=" + eventName + ", data=" + data + "}";
    }
}
