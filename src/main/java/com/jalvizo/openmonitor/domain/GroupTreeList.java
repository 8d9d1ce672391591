/*
 * Holds a group tree as plain mutable beans: a root with a status string and a list of top-level
 * nodes, then node classes nested one inside the next, each pointing to the next class down
 * through a field named subtree. The typed chain runs DataBean, SubtreeBean, SubtreeBean1,
 * SubtreeBean2, SubtreeBean3 and SubtreeBean4, where subtree becomes a bare Object and the typed
 * nesting stops. No method computes or checks anything; every accessor reads or writes one field,
 * and the list accessors hand over the same list object rather than a copy.
 */
package com.jalvizo.openmonitor.domain;

import java.util.List;

/**
 * 分组树列表
 */
public class GroupTreeList {

    /**
     * Stored exactly as given, with no check on its content; null until setStatus is called.
     */
    private String status;
    /**
     * Top level of the tree; null, not an empty list, when never set, so a caller walking the tree
     * must test for null before iterating.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * First node level below the root. Compared with SubtreeBean and SubtreeBean1 it has no
     * ListMenu, connect, sameversion or updatestate, and unlike SubtreeBean2 and below it has guid
     * but no alertcount or eventcount, so a field read on one level may have no counterpart on
     * another.
     */
    public static class DataBean {

        /**
         * Primitive, so it reads false rather than null when never set; the int fields mxtype and
         * state likewise start at 0 and take any value passed in.
         */
        private boolean bfinditem;
        private String ccuid;
        private String guid;
        private String id;
        private String index;
        private int mxtype;
        private String name;
        private String objtypelabel;
        private int state;
        private List<SubtreeBean> subtree;


        /**
         * Boolean getters use the is prefix, so under JavaBeans naming this pair exposes a
         * property called bfinditem, matching the field name.
         */
        public boolean isBfinditem() {
            return bfinditem;
        }

        public void setBfinditem(boolean bfinditem) {
            this.bfinditem = bfinditem;
        }

        public String getCcuid() {
            return ccuid;
        }

        public void setCcuid(String ccuid) {
            this.ccuid = ccuid;
        }

        public String getGuid() {
            return guid;
        }

        public void setGuid(String guid) {
            this.guid = guid;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public int getMxtype() {
            return mxtype;
        }

        public void setMxtype(int mxtype) {
            this.mxtype = mxtype;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getObjtypelabel() {
            return objtypelabel;
        }

        public void setObjtypelabel(String objtypelabel) {
            this.objtypelabel = objtypelabel;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        /**
         * Returns the stored list itself; adding to or removing from the result changes this
         * node's children directly.
         */
        public List<SubtreeBean> getSubtree() {
            return subtree;
        }

        /**
         * Keeps the caller's list by reference, so later changes the caller makes to that list
         * show up here too; null is accepted and clears the children.
         */
        public void setSubtree(List<SubtreeBean> subtree) {
            this.subtree = subtree;
        }

        /**
         * Second node level; its subtree holds SubtreeBean1 nodes, so each level's child type is
         * fixed by the compiler and a node of one level cannot be put into a list typed for
         * another.
         */
        public static class SubtreeBean {

            /**
             * Typed as Object, so any value fits and readers must check its runtime type before
             * casting. Because the accessors are getListMenu and setListMenu, JavaBeans
             * introspection names this property listMenu, while field-based access sees ListMenu.
             */
            private Object ListMenu;
            private boolean bfinditem;
            private String ccuid;
            /**
             * connect, sameversion and updatestate exist only on this level and SubtreeBean1; all
             * three are plain ints with no range check and default to 0.
             */
            private int connect;
            private String guid;
            private String id;
            private String index;
            private int mxtype;
            private String name;
            private String objtypelabel;
            private int sameversion;
            private int state;
            private int updatestate;
            /**
             * Children of this node, one level deeper; null when unset.
             */
            private List<SubtreeBean1> subtree;

            /**
             * Returns whatever object was stored, with no conversion; null if none.
             */
            public Object getListMenu() {
                return ListMenu;
            }

            /**
             * Stores the reference as given; no copy or type check is made.
             */
            public void setListMenu(Object ListMenu) {
                this.ListMenu = ListMenu;
            }

            public boolean isBfinditem() {
                return bfinditem;
            }

            public void setBfinditem(boolean bfinditem) {
                this.bfinditem = bfinditem;
            }

            public String getCcuid() {
                return ccuid;
            }

            public void setCcuid(String ccuid) {
                this.ccuid = ccuid;
            }

            public int getConnect() {
                return connect;
            }

            public void setConnect(int connect) {
                this.connect = connect;
            }

            public String getGuid() {
                return guid;
            }

            public void setGuid(String guid) {
                this.guid = guid;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIndex() {
                return index;
            }

            public void setIndex(String index) {
                this.index = index;
            }

            public int getMxtype() {
                return mxtype;
            }

            public void setMxtype(int mxtype) {
                this.mxtype = mxtype;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getObjtypelabel() {
                return objtypelabel;
            }

            public void setObjtypelabel(String objtypelabel) {
                this.objtypelabel = objtypelabel;
            }

            public int getSameversion() {
                return sameversion;
            }

            public void setSameversion(int sameversion) {
                this.sameversion = sameversion;
            }

            public int getState() {
                return state;
            }

            public void setState(int state) {
                this.state = state;
            }

            public int getUpdatestate() {
                return updatestate;
            }

            public void setUpdatestate(int updatestate) {
                this.updatestate = updatestate;
            }

            /**
             * Returns the live list of SubtreeBean1 children; null until set.
             */
            public List<SubtreeBean1> getSubtree() {
                return subtree;
            }

            public void setSubtree(List<SubtreeBean1> subtree) {
                this.subtree = subtree;
            }

            /**
             * Third node level, with the same field set as SubtreeBean; only the child type
             * differs, since subtree holds SubtreeBean2 instead of SubtreeBean1.
             */
            public static class SubtreeBean1 {

                /**
                 * Same Object-typed field as on SubtreeBean, with the same split between the field
                 * name ListMenu and the accessor-derived property listMenu.
                 */
                private Object ListMenu;
                private boolean bfinditem;
                private String ccuid;
                private int connect;
                private String guid;
                private String id;
                private String index;
                private int mxtype;
                private String name;
                private String objtypelabel;
                private int sameversion;
                private int state;
                private int updatestate;
                /**
                 * Crossing into SubtreeBean2 drops ListMenu, connect, guid, sameversion and
                 * updatestate and adds alertcount and eventcount, so code copying values between
                 * these two levels has to handle those fields by hand.
                 */
                private List<SubtreeBean2> subtree;

                public Object getListMenu() {
                    return ListMenu;
                }

                public void setListMenu(Object ListMenu) {
                    this.ListMenu = ListMenu;
                }

                public boolean isBfinditem() {
                    return bfinditem;
                }

                public void setBfinditem(boolean bfinditem) {
                    this.bfinditem = bfinditem;
                }

                public String getCcuid() {
                    return ccuid;
                }

                public void setCcuid(String ccuid) {
                    this.ccuid = ccuid;
                }

                public int getConnect() {
                    return connect;
                }

                public void setConnect(int connect) {
                    this.connect = connect;
                }

                public String getGuid() {
                    return guid;
                }

                public void setGuid(String guid) {
                    this.guid = guid;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getIndex() {
                    return index;
                }

                public void setIndex(String index) {
                    this.index = index;
                }

                public int getMxtype() {
                    return mxtype;
                }

                public void setMxtype(int mxtype) {
                    this.mxtype = mxtype;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getObjtypelabel() {
                    return objtypelabel;
                }

                public void setObjtypelabel(String objtypelabel) {
                    this.objtypelabel = objtypelabel;
                }

                public int getSameversion() {
                    return sameversion;
                }

                public void setSameversion(int sameversion) {
                    this.sameversion = sameversion;
                }

                public int getState() {
                    return state;
                }

                public void setState(int state) {
                    this.state = state;
                }

                public int getUpdatestate() {
                    return updatestate;
                }

                public void setUpdatestate(int updatestate) {
                    this.updatestate = updatestate;
                }

                /**
                 * Same live-list return as the other levels; edits through the result change this
                 * node.
                 */
                public List<SubtreeBean2> getSubtree() {
                    return subtree;
                }

                public void setSubtree(List<SubtreeBean2> subtree) {
                    this.subtree = subtree;
                }

                /**
                 * Fourth node level and the first to carry alertcount and eventcount. It and the
                 * two levels below it share an identical set of scalar fields; they differ only in
                 * what subtree holds and in the class name printed by toString.
                 */
                public static class SubtreeBean2 {

                    /**
                     * Plain int counts with no lower bound enforced; a negative value set here is
                     * kept as is, and the default is 0.
                     */
                    private int alertcount;
                    private boolean bfinditem;
                    private String ccuid;
                    private int eventcount;
                    private String id;
                    private String index;
                    private int mxtype;
                    private String name;
                    private String objtypelabel;
                    private int state;

                    /**
                     * Children of type SubtreeBean3; toString prints this list, which reaches each
                     * child's own toString.
                     */
                    private List<SubtreeBean3> subtree;

                    public int getAlertcount() {
                        return alertcount;
                    }

                    public void setAlertcount(int alertcount) {
                        this.alertcount = alertcount;
                    }

                    public boolean isBfinditem() {
                        return bfinditem;
                    }

                    public void setBfinditem(boolean bfinditem) {
                        this.bfinditem = bfinditem;
                    }

                    public String getCcuid() {
                        return ccuid;
                    }

                    public void setCcuid(String ccuid) {
                        this.ccuid = ccuid;
                    }

                    public int getEventcount() {
                        return eventcount;
                    }

                    public void setEventcount(int eventcount) {
                        this.eventcount = eventcount;
                    }

                    public String getId() {
                        return id;
                    }

                    public void setId(String id) {
                        this.id = id;
                    }

                    public String getIndex() {
                        return index;
                    }

                    public void setIndex(String index) {
                        this.index = index;
                    }

                    public int getMxtype() {
                        return mxtype;
                    }

                    public void setMxtype(int mxtype) {
                        this.mxtype = mxtype;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getObjtypelabel() {
                        return objtypelabel;
                    }

                    public void setObjtypelabel(String objtypelabel) {
                        this.objtypelabel = objtypelabel;
                    }

                    public int getState() {
                        return state;
                    }

                    public void setState(int state) {
                        this.state = state;
                    }

                    /**
                     * Returns the stored SubtreeBean3 list, the same object toString prints.
                     */
                    public List<SubtreeBean3> getSubtree() {
                        return subtree;
                    }

                    /**
                     * Replaces the whole child list; passing null makes toString print
                     * subtree=null.
                     */
                    public void setSubtree(List<SubtreeBean3> subtree) {
                        this.subtree = subtree;
                    }

                    /**
                     * Only this class and the two below it override toString; the levels above
                     * fall back to Object's default, which prints the class name and hash code
                     * instead of field values.
                     */
                    @Override
                    public String toString() {
                        // Builds the text by plain concatenation, so a null string field prints as
                        // 'null' inside the quotes and a null subtree prints as null. The list is
                        // turned into text by its own toString, which for the standard collections
                        // prints each SubtreeBean3 element in brackets, and each of those prints
                        // its SubtreeBean4 children, so one call can print the whole branch. For
                        // example a node with id "7" and one default child gives id='7' followed
                        // later by subtree=[SubtreeBean3{alertcount=0, ...}].
                        return "SubtreeBean2{" +
                                "alertcount=" + alertcount +
                                ", bfinditem=" + bfinditem +
                                ", ccuid='" + ccuid + '\'' +
                                ", eventcount=" + eventcount +
                                ", id='" + id + '\'' +
                                ", index='" + index + '\'' +
                                ", mxtype=" + mxtype +
                                ", name='" + name + '\'' +
                                ", objtypelabel='" + objtypelabel + '\'' +
                                ", state=" + state +
                                ", subtree=" + subtree +
                                '}';
                    }

                    /**
                     * Fifth node level; same scalar fields as SubtreeBean2, with subtree narrowed
                     * to SubtreeBean4 children.
                     */
                    public static class SubtreeBean3 {
                        private int alertcount;
                        private boolean bfinditem;
                        private String ccuid;
                        private int eventcount;
                        private String id;
                        private String index;
                        private int mxtype;
                        private String name;
                        private String objtypelabel;
                        private int state;

                        /**
                         * Last typed child list; its elements' own subtree is no longer a typed
                         * list.
                         */
                        private List<SubtreeBean4> subtree;

                        public int getAlertcount() {
                            return alertcount;
                        }

                        public void setAlertcount(int alertcount) {
                            this.alertcount = alertcount;
                        }

                        public boolean isBfinditem() {
                            return bfinditem;
                        }

                        public void setBfinditem(boolean bfinditem) {
                            this.bfinditem = bfinditem;
                        }

                        public String getCcuid() {
                            return ccuid;
                        }

                        public void setCcuid(String ccuid) {
                            this.ccuid = ccuid;
                        }

                        public int getEventcount() {
                            return eventcount;
                        }

                        public void setEventcount(int eventcount) {
                            this.eventcount = eventcount;
                        }

                        public String getId() {
                            return id;
                        }

                        public void setId(String id) {
                            this.id = id;
                        }

                        public String getIndex() {
                            return index;
                        }

                        public void setIndex(String index) {
                            this.index = index;
                        }

                        public int getMxtype() {
                            return mxtype;
                        }

                        public void setMxtype(int mxtype) {
                            this.mxtype = mxtype;
                        }

                        public String getName() {
                            return name;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                        public String getObjtypelabel() {
                            return objtypelabel;
                        }

                        public void setObjtypelabel(String objtypelabel) {
                            this.objtypelabel = objtypelabel;
                        }

                        public int getState() {
                            return state;
                        }

                        public void setState(int state) {
                            this.state = state;
                        }

                        /**
                         * Returns the stored list, not a copy; null until setSubtree is called.
                         */
                        public List<SubtreeBean4> getSubtree() {
                            return subtree;
                        }

                        public void setSubtree(List<SubtreeBean4> subtree) {
                            this.subtree = subtree;
                        }

                        /**
                         * Mirrors SubtreeBean2.toString field for field and differs only in the
                         * leading class name, so both need the same edit when a field is added or
                         * renamed to keep their output aligned.
                         */
                        @Override
                        public String toString() {
                            // With every field unset, the output starts SubtreeBean3{alertcount=0,
                            // bfinditem=false, ccuid='null', and ends state=0, subtree=null}.
                            return "SubtreeBean3{" +
                                    "alertcount=" + alertcount +
                                    ", bfinditem=" + bfinditem +
                                    ", ccuid='" + ccuid + '\'' +
                                    ", eventcount=" + eventcount +
                                    ", id='" + id + '\'' +
                                    ", index='" + index + '\'' +
                                    ", mxtype=" + mxtype +
                                    ", name='" + name + '\'' +
                                    ", objtypelabel='" + objtypelabel + '\'' +
                                    ", state=" + state +
                                    ", subtree=" + subtree +
                                    '}';
                        }

                        /**
                         * Deepest typed level. Its subtree field is declared first here, unlike
                         * the levels above, but field order has no effect on the accessors or on
                         * toString, which prints subtree last.
                         */
                        public static class SubtreeBean4 {
                            /**
                             * Declared as Object rather than a list, so any value is kept uncast
                             * and nothing below this level is typed; code reading it must check
                             * the runtime type itself.
                             */
                            private Object subtree;
                            private int alertcount;
                            private boolean bfinditem;
                            private String ccuid;
                            private int eventcount;
                            private String id;
                            private String index;
                            private int mxtype;
                            private String name;
                            private String objtypelabel;
                            private int state;

                            public int getAlertcount() {
                                return alertcount;
                            }

                            public void setAlertcount(int alertcount) {
                                this.alertcount = alertcount;
                            }

                            public boolean isBfinditem() {
                                return bfinditem;
                            }

                            public void setBfinditem(boolean bfinditem) {
                                this.bfinditem = bfinditem;
                            }

                            public String getCcuid() {
                                return ccuid;
                            }

                            public void setCcuid(String ccuid) {
                                this.ccuid = ccuid;
                            }

                            public int getEventcount() {
                                return eventcount;
                            }

                            public void setEventcount(int eventcount) {
                                this.eventcount = eventcount;
                            }

                            public String getId() {
                                return id;
                            }

                            public void setId(String id) {
                                this.id = id;
                            }

                            public String getIndex() {
                                return index;
                            }

                            public void setIndex(String index) {
                                this.index = index;
                            }

                            public int getMxtype() {
                                return mxtype;
                            }

                            public void setMxtype(int mxtype) {
                                this.mxtype = mxtype;
                            }

                            public String getName() {
                                return name;
                            }

                            public void setName(String name) {
                                this.name = name;
                            }

                            public String getObjtypelabel() {
                                return objtypelabel;
                            }

                            public void setObjtypelabel(String objtypelabel) {
                                this.objtypelabel = objtypelabel;
                            }

                            public int getState() {
                                return state;
                            }

                            public void setState(int state) {
                                this.state = state;
                            }

                            /**
                             * Returns the raw Object; a caller expecting a list has to cast, and
                             * the cast throws ClassCastException at run time if the stored value
                             * is something else.
                             */
                            public Object getSubtree() {
                                return subtree;
                            }

                            /**
                             * Accepts any object, including null, with no type check.
                             */
                            public void setSubtree(Object subtree) {
                                this.subtree = subtree;
                            }

                            @Override
                            public String toString() {
                                // Prints subtree through string concatenation, which uses the
                                // stored object's own toString, or the word null when nothing was
                                // set; a default node prints SubtreeBean4{alertcount=0,
                                // bfinditem=false, ccuid='null', eventcount=0, id='null',
                                // index='null', mxtype=0, name='null', objtypelabel='null',
                                // state=0, subtree=null}.
                                return "SubtreeBean4{" +
                                        "alertcount=" + alertcount +
                                        ", bfinditem=" + bfinditem +
                                        ", ccuid='" + ccuid + '\'' +
                                        ", eventcount=" + eventcount +
                                        ", id='" + id + '\'' +
                                        ", index='" + index + '\'' +
                                        ", mxtype=" + mxtype +
                                        ", name='" + name + '\'' +
                                        ", objtypelabel='" + objtypelabel + '\'' +
                                        ", state=" + state +
                                        ", subtree=" + subtree +
                                        '}';
                            }
                        }
                    }
                }
            }
        }
    }
}
