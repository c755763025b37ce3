package update;

import java.util.ArrayList;
import java.util.List;

/**
 * Every list starts empty and its reference is final. Only the name can be reassigned; element
 * types are unchecked raw lists.
 */
public class Category {

    public final List items;
    public final List tags;
    public final List links;
    public final List notes;
    public final List files;
    public String name;

    public Category(String name){
        this.items = new ArrayList();
        this.tags = new ArrayList();
        this.links = new ArrayList();
        this.notes = new ArrayList();
        this.files = new ArrayList();
        this.name = name;
    }

}
