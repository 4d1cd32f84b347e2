package com.quanevan.tyty.inst.customView.item;

/**
 * A subject in a pick list: its id, its name and whether it is ticked.
 */
public class SubjectCheckItem {

    private String id;
    private String name;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
