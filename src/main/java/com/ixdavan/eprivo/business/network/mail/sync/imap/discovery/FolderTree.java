/*
 * Builds a tree of IMAP folders from flat path strings, using the IMAPNamespace to split each path
 * into components and to rebuild each node's path. parse merges paths under an unnamed root and
 * creates a node only for a component not yet present under its parent. sort orders every level by
 * component name. toList flattens the tree depth-first and stamps each node's level. equals
 * compares two trees by their flattened lists, so both node order and node paths matter.
 */
package com.ixdavan.eprivo.business.network.mail.sync.imap.discovery;

import android.text.TextUtils;

import com.ixdavan.eprivo.utils.collection.CollectionUtils;
import com.libmailcore.IMAPNamespace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * <li/> Class that represents the hierarchy of folders on server.
 */
public class FolderTree {

    /**
     * Node, as an inner class, reads this namespace to turn accumulated components back into
     * paths.
     */
    private IMAPNamespace mIMAPNamespace;
    private Node mRoot;

    public FolderTree(IMAPNamespace namespace) {

        mIMAPNamespace = namespace;
        // The root has an empty component and path and is left out of toList.
        mRoot = new Node("", "");

    }

    @Override
    public boolean equals(Object obj) {

        boolean result = false;
        try {
            if (obj instanceof FolderTree) {
                FolderTree tree = (FolderTree) obj;
                // The flattened node lists are compared, so both trees must hold the same folder
                // paths in the same order.
                result = tree.toList().equals(toList());
            }
        } catch (Exception ex) {
            // Any exception while flattening is printed, and the trees then count as unequal.
            ex.printStackTrace();
        }
        return result;

    }

    public void parse(List<String> pathes) {

        for (String path : pathes) {
            if (path != null) {
                // Null paths are skipped. If the namespace returns no components, the whole path
                // becomes a single top-level node named after the main prefix with its dots
                // removed, so a prefix of "INBOX." would give "INBOX".
                List<String> components = mIMAPNamespace.componentsFromPath(path);
                if (components == null) {
                    components = Collections.singletonList(mIMAPNamespace.mainPrefix().replace(".", ""));
                }
                // Example: with a "." delimiter, "A.B" and "A.C" share one node A with children
                // A.B and A.C, and repeating "A.B" adds nothing.
                mRoot.addComponents(new ArrayList<>(), components, path);

            }

        }
    }

    /**
     * Converts tree to flat list
     *
     * @return folders flat list
     */
    public List<Node> toList() {

        ArrayList<Node> nodes = new ArrayList<>();
        toList(mRoot, nodes, 0);
        return nodes;

    }

    public void toList(Node node, List<Node> nodes, int level) {

        // Level 0 is the root and is skipped, and each child gets its parent's level plus one. For
        // root, A, B this gives [A at 1, B at 2] in pre-order. Levels are rewritten on every call,
        // including calls from equals.
        if (level > 0) {
            nodes.add(node);
            node.setLevel(level);
        }
        if (node.hasChildNodes()) {
            for (Node child : node.getNodes()) {
                toList(child, nodes, level + 1);
            }
        }

    }

    /**
     * Sort tree nodes alphabetically
     */
    public void sort() {

        sort(mRoot);

    }

    private void sort(Node node) {

        List<Node> nodes = node.getNodes();
        // Nulls sort first, and other nodes compare by trimmed, lower-cased component name. Each
        // node's own list is sorted in place before recursing into its children.
        Collections.sort(nodes, (lhs, rhs) -> {
            if (lhs == null && rhs == null) {
                return 0;
            }
            if (lhs == null) {
                return -1;
            }
            if (rhs == null) {
                return 1;
            }
            return lhs.compareTo(rhs);
        });
        for (Node n : nodes) {
            sort(n);
        }

    }

    public Node getRoot() {

        return mRoot;

    }

    /**
     * Inner class whose nodes build paths through the namespace of the tree that created them.
     */
    public class Node implements Comparable<Node> {

        private String mComponent;
        private String mPath;
        private List<Node> mNodes;
        /**
         * Depth in the tree; it stays 0 until toList assigns it.
         */
        private int mLevel;

        public Node(String component, String path) {

            mComponent = component;
            mPath = path;
            mNodes = new ArrayList<>();

        }

        public List<Node> getNodes() {

            return mNodes;

        }

        public boolean hasChildNodes() {

            return !CollectionUtils.isEmpty(mNodes);

        }

        @Override
        public String toString() {

            // " + " marks a node with children and three spaces one without, so paths stay
            // aligned.
            return (hasChildNodes() ? " + " : "   ") + mPath;

        }

        public String toString(String indent) {

            // Only direct children are listed, each on its own line after the indent.
            String result = indent + mPath;
            for (Node node : mNodes) {
                result += "\n" + indent + node.toString();
            }
            return result;

        }

        void addComponents(List<String> currentComponents, List<String> components, String path) {

            if (!CollectionUtils.isEmpty(components)) {
                String component = components.get(0);
                Node node = getNodeByComponent(component);
                // Copying keeps sibling branches from sharing one prefix list; each recursion step
                // appends one component to its own copy.
                List<String> componentCopy = new ArrayList<>(currentComponents); // we don't want this to be changed!

                componentCopy.add(component);

                if (node == null) {
                    // A new node's path is built from the accumulated components through the
                    // namespace, not taken from the parsed path string.
                    node = new Node(component, mIMAPNamespace.pathForComponents(componentCopy));
                    mNodes.add(node);
                }

                // Recurses with the rest of the list, and recursion ends when that list is empty.
                node.addComponents(componentCopy, components.subList(1, components.size()), path);
            }

        }

        private Node getNodeByComponent(String component) {

            for (Node node : mNodes) {
                // The match is exact and case-sensitive while sorting ignores case, so "Work" and
                // "work" become separate siblings.
                if (node.mComponent.equals(component)) {
                    return node;
                }
            }
            return null;

        }

        public String getComponent() {

            return mComponent;

        }

        public String getPath() {

            return mPath;

        }

        @Override
        public int compareTo(Node node) {

            // Nulls first
            if (node == null) {
                return 1;
            }

            int compareTo = 0;
            try {
                // Two empty or null components are equal. If only one is null, trim throws, and
                // the exception is printed and 0 returned. An empty string sorts before any
                // non-empty name.
                if (TextUtils.isEmpty(mComponent) && TextUtils.isEmpty(node.mComponent)) {
                    compareTo = 0;
                } else {
                    compareTo = mComponent.trim().toLowerCase().compareTo(node.mComponent.trim().toLowerCase());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return compareTo;

        }

        public int getLevel() {

            return mLevel;

        }

        public void setLevel(int level) {

            mLevel = level;

        }

        @Override
        public boolean equals(Object obj) {

            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Node)) {
                return false;
            }
            Node node = (Node) obj;
            // Equality and hash depend only on the path, and tree equality through toList relies
            // on this.
            return Objects.equals(getPath(), node.getPath());

        }

        @Override
        public int hashCode() {

            return Objects.hash(getPath());

        }

    }
}
