// Stand-in for the toolkit's Map: keys keep the order they were put in.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Map {
    private LinkedHashMap<Object, Object> map = new LinkedHashMap<>();

    public void Initialize() {
        map = new LinkedHashMap<>();
    }

    public void Put(Object key, Object value) {
        map.put(key, value);
    }

    public Object Get(Object key) {
        return map.get(key);
    }

    public Object GetKeyAt(int index) {
        return new ArrayList<>(map.keySet()).get(index);
    }

    public int getSize() {
        return map.size();
    }
}
