// Stand-in for the toolkit's list view wrapper: single-line rows drawn after the SingleLineLayout's
// label, ItemClick(position, value) raised on a tap.
package anywheresoftware.b4a.objects;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import anywheresoftware.b4a.BA;
import java.util.ArrayList;

public class ListViewWrapper extends ViewWrapper<ListView> {
    private final ArrayList<String> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private SingleLineLayout singleLine;

    public static class SingleLineLayout {
        public LabelWrapper Label = new LabelWrapper();
        int itemHeight;

        public void setItemHeight(int height) {
            itemHeight = height;
        }
    }

    public void Initialize(BA ba, String eventName) {
        setObject(new ListView(ba.context));
        innerInitialize(ba, eventName.toLowerCase(BA.cul));
    }

    @Override
    public void innerInitialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName;
        items.clear();
        singleLine = new SingleLineLayout();
        singleLine.itemHeight = Math.round(50 * view.getResources().getDisplayMetrics().density);
        singleLine.Label.setObject(new TextView(ba.context));
        adapter = new ArrayAdapter<String>(ba.context, 0, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView template = singleLine.Label.getObject();
                TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                row.setText(getItem(position));
                row.setTextSize(TypedValue.COMPLEX_UNIT_PX, template.getTextSize());
                row.setTextColor(template.getTextColors());
                row.setGravity(template.getGravity());
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, singleLine.itemHeight));
                return row;
            }
        };
        view.setAdapter(adapter);
        view.setOnItemClickListener((parent, v, position, id) -> ba.raiseEvent(v, eventName + "_itemclick", position, items.get(position)));
    }

    public SingleLineLayout getSingleLineLayout() {
        return singleLine;
    }

    public void setScrollingBackgroundColor(int color) {
        view.setCacheColorHint(color);
    }

    public void setFastScrollEnabled(boolean enabled) {
        view.setFastScrollEnabled(enabled);
    }

    public int getSize() {
        return items.size();
    }

    public void Clear() {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    public void AddSingleLine(String text) {
        items.add(text);
        adapter.notifyDataSetChanged();
    }
}
