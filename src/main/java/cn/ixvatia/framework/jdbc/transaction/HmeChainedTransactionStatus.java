/*
 * Bundles the per-manager TransactionStatus objects of a chained transaction into one
 * SimpleTransactionStatus. The list is kept in manager order for whoever later commits or rolls
 * them back.
 */
package cn.ixvatia.framework.jdbc.transaction;

import java.util.List;

import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.SimpleTransactionStatus;

/**
 * HmeChainedTransactionManager 打开的各事务状态，顺序与事务管理器一致
 */
public class HmeChainedTransactionStatus extends SimpleTransactionStatus {

    private final List<TransactionStatus> statuses;

    public HmeChainedTransactionStatus(List<TransactionStatus> statuses) {
        // The list reference is stored as given, so any later change the caller makes to it shows
        // up here.
        this.statuses = statuses;
    }

    public List<TransactionStatus> getStatuses() {
        return statuses;
    }
}
