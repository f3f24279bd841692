package com.renlatro.seek.network.entity;

/**
 * Row of the search list: 10 goods, 20 and 30 the recommendation header, 40 a shop.
 */
public class SearchResultEntity {
    private int type;
    private int position;
    private SearchStoreEntity searchStoreEntity;

    /**
     * type is fixed at construction. position stays 0 and searchStoreEntity stays null until their
     * setters are called.
     */
    public SearchResultEntity(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public SearchStoreEntity getSearchStoreEntity() {
        return searchStoreEntity;
    }

    public void setSearchStoreEntity(SearchStoreEntity searchStoreEntity) {
        this.searchStoreEntity = searchStoreEntity;
    }
}
