/*
 * Plain data for one page visit, copied with clone and turned into a map for the report body.
 */
package app.session;

import java.util.HashMap;
import java.util.Map;

/**
 * One page visit: name ("activity" or "activity:fragment"), start time, duration in ms (-1 while
 * open), the page it came from, and flag 0 for the first resume after creation, 1 otherwise.
 */
public class SessionRecord implements Cloneable {

    public String name;
    public long duration;
    public String referrer;
    public int flag;
    public long startTime;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The keys match the field names; a null referrer or name stays null in the map.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("name", name);
        map.put("startTime", startTime);
        map.put("duration", duration);
        map.put("referrer", referrer);
        map.put("flag", flag);
        return map;
    }
}
