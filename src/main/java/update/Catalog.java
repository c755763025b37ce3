package update;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds fourteen independent lists, each created empty in the constructor. The references are
 * final, so callers add or remove entries but never replace a list; only name may be reassigned.
 * Raw types leave elements unchecked.
 */
public class Catalog {

    public final List items;
    public final List tags;
    public final List links;
    public final List notes;
    public final List files;
    public final List images;
    public final List videos;
    public final List audio;
    public final List docs;
    public final List paths;
    public final List keys;
    public final List labels;
    public final List rules;
    public final List options;
    public String name;

    public Catalog(String name){
        this.items = new ArrayList();
        this.tags = new ArrayList();
        this.links = new ArrayList();
        this.notes = new ArrayList();
        this.files = new ArrayList();
        this.images = new ArrayList();
        this.videos = new ArrayList();
        this.audio = new ArrayList();
        this.docs = new ArrayList();
        this.paths = new ArrayList();
        this.keys = new ArrayList();
        this.labels = new ArrayList();
        this.rules = new ArrayList();
        this.options = new ArrayList();
        this.name = name;
    }
}
