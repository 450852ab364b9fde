// Stand-in for DanmakuFlameMaster's Danmakus (shrunk name f_2): the comments in time order.
package d.a.a.b.b.r;

import d.a.a.b.b.d_2;

import java.util.ArrayList;
import java.util.List;

public class f_2 {
    private final List<d_2> items = new ArrayList<>();

    /** Keeps the list ordered by time; equal times keep their adding order. */
    public void addItem(d_2 item) {
        int i = items.size();
        while (i > 0 && items.get(i - 1).time > item.time) {
            i--;
        }
        items.add(i, item);
    }

    public List<d_2> items() {
        return items;
    }
}
