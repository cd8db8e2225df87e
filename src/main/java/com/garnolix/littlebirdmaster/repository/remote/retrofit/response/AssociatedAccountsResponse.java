/*
 * Extends Parent, so the parent's own fields are read from the same JSON object, with its
 * associated parent accounts and its children added alongside under associated_parents and
 * children.
 */
package com.garnolix.littlebirdmaster.repository.remote.retrofit.response;

import com.google.gson.annotations.SerializedName;
import com.garnolix.littlebirdmaster.entity.Child;
import com.garnolix.littlebirdmaster.entity.Parent;

import java.util.List;

/**
 * Entity representing associated parent accounts list and children list (if any)
 */

public class AssociatedAccountsResponse extends Parent{

    /**
     * Either list stays null when its key is missing from the JSON, so callers must check before
     * iterating.
     */
    @SerializedName("associated_parents")
    private List<Parent> associatedParents;

    @SerializedName("children")
    private List<Child> children;

    public List<Parent> getAssociatedParents() {
        return associatedParents;
    }

    public void setAssociatedParents(List<Parent> associatedParents) {
        this.associatedParents = associatedParents;
    }

    public List<Child> getChildren() {
        return children;
    }

    public void setChildren(List<Child> children) {
        this.children = children;
    }
}
