package com.renlatro.seek.network.entity;

import java.math.BigDecimal;

/**
 * Wallet figures.
 */
public class WalletEntity {
    private BigDecimal balance;
    private BigDecimal rebateAmount;

    /**
     * Both amounts may be null when absent; no zero default is given.
     */
    public BigDecimal getBalance() {
        return balance;
    }

    public BigDecimal getRebateAmount() {
        return rebateAmount;
    }
}
