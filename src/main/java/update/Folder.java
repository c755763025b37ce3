/*
 * Holds a changeable name and three final lists that start empty and can be filled by any caller.
 */
package update;

import java.util.ArrayList;
import java.util.List;

public class Folder {

    public final List items;
    public final List tags;
    public final List links;
    public String name;

    public Folder(String name) {
    this.items = new ArrayList();
    this.tags = new ArrayList();
    this.links = new ArrayList();
    this.name = name;
}

}
