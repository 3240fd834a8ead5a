/*
 * The reply to a news list request: state, msg and a data object whose entries, each a title and a
 * url, are handed out through getListItem.
 */
package com.tortemex.hxedu.model;

import com.tortemex.sdk.model.IFListData;

import java.util.List;

public class HomeIndexEntity extends IFListData {
    public String state;
    public String msg;
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    @Override
    public List<DataEntity.ListEntity> getListItem() {
        return data.getList();
    }

    public static class DataEntity {
        private List<ListEntity> list;

        public List<ListEntity> getList() {
            return list;
        }

        public static class ListEntity {
            private String title;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
