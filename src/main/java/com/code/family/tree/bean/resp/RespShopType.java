/*
 * Response holding a two-level category tree. Each top-level DataBean has an id, a name and a list
 * of ChildrenBean entries, and each child has its own id, name and boolean choice flag. Every
 * level has getters and setters, so the tree can be changed in code after it is built as well as
 * read.
 */
package com.code.family.tree.bean.resp;

import com.code.family.tree.bean.BaseOa;
import java.util.List;

public class RespShopType extends BaseRespFT {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean extends BaseOa {
        private int id;
        private String name;
        /**
         * Null until set, so code that iterates the children must check it first.
         */
        private List<ChildrenBean> children;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        public static class ChildrenBean extends BaseOa {
            private int id;
            private String name;
            /**
             * One boolean per child, false until set. setChoice lets it change after the tree is
             * built without touching the child's id or name.
             */
            private boolean choice;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isChoice() {
                return choice;
            }

            public void setChoice(boolean choice) {
                this.choice = choice;
            }
        }
    }
}
