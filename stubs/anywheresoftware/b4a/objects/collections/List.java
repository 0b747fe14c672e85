// Stand-in for the toolkit's List.
package anywheresoftware.b4a.objects.collections;

import java.util.ArrayList;

public class List {
    private ArrayList<Object> items = new ArrayList<>();

    public void Initialize() {
        items = new ArrayList<>();
    }

    public void Add(Object item) {
        items.add(item);
    }

    public Object Get(int index) {
        return items.get(index);
    }

    public void Set(int index, Object item) {
        items.set(index, item);
    }

    public int getSize() {
        return items.size();
    }
}
