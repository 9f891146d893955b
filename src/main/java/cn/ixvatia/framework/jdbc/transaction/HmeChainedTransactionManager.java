package cn.ixvatia.framework.jdbc.transaction;

import java.util.ArrayList;
import java.util.List;

import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;

/**
 * Opens one transaction per manager from a single definition and treats them as one. Statuses are
 * kept in the same order as the managers list.
 */
public class HmeChainedTransactionManager implements PlatformTransactionManager{

    private final List<PlatformTransactionManager> transactionManagers;

    public HmeChainedTransactionManager(List<PlatformTransactionManager> transactionManagers) {
        this.transactionManagers = transactionManagers;
    }

    @Override
    public TransactionStatus getTransaction(TransactionDefinition definition) {
        // Index i in this list belongs to manager i; commit and rollback depend on that order.
        List<TransactionStatus> statuses = new ArrayList<>();
        for (PlatformTransactionManager tm : transactionManagers) {
            statuses.add(tm.getTransaction(definition));
        }
        return new HmeChainedTransactionStatus(statuses);
    }

    @Override
    public void commit(TransactionStatus status) {
        HmeChainedTransactionStatus chainedStatus = (HmeChainedTransactionStatus) status;
        // Commits run in reverse of the order the transactions were opened, so the last one opened
        // finishes first.
        for (int i = transactionManagers.size() - 1; i >= 0; i--) {
            transactionManagers.get(i).commit((TransactionStatus) chainedStatus.getStatuses().get(i));
        }
    }

    @Override
    public void rollback(TransactionStatus status) {
        HmeChainedTransactionStatus chainedStatus = (HmeChainedTransactionStatus) status;
        for (int i = transactionManagers.size() - 1; i >= 0; i--) {
            transactionManagers.get(i).rollback((TransactionStatus) chainedStatus.getStatuses().get(i));
        }
    }
}
