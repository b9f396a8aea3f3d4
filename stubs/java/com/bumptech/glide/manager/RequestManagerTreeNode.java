// Stand-in for Glide 4's com.bumptech.glide.manager.RequestManagerTreeNode: the request managers below
// one (those of child fragments).
package com.bumptech.glide.manager;

import com.bumptech.glide.RequestManager;

import java.util.Set;

public interface RequestManagerTreeNode {
    Set<RequestManager> getDescendants();
}
