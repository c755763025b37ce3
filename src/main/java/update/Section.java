/*
 * Holds a changeable name and two final lists, items and tags, both created empty.
 */
package update;

import java.util.ArrayList;
import java.util.List;

public class Section {

    public final List items;
    public final List tags;
    public String name;

    public Section(String name){
        this.items = new ArrayList();
        this.tags = new ArrayList();
        this.name = name;
    }
}
