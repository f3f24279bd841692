/*
 * Groups a list of card items with a header object; the list getter never returns null, but the
 * header getter can.
 */
package com.renlatro.seek.network.entity;

import java.util.ArrayList;
import java.util.List;

public class CardMarketEntity {

    private List<CardMarketItemEntity> cardList;
    private CardHeadEntity head;

    public List<CardMarketItemEntity> getCardList() {
        // When unset, each call builds a new empty list that is not stored, so adding to it leaves
        // this entity unchanged.
        return cardList == null ? new ArrayList<CardMarketItemEntity>() : cardList;
    }

    public void setCardList(List<CardMarketItemEntity> cardList) {
        this.cardList = cardList;
    }

    public CardHeadEntity getHead() {
        return head;
    }

    public void setHead(CardHeadEntity head) {
        this.head = head;
    }
}
