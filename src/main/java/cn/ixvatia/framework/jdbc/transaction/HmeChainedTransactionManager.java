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
        try {
            for (PlatformTransactionManager tm : transactionManagers) {
                statuses.add(tm.getTransaction(definition));
            }
        } catch (RuntimeException e) {
            // the transactions opened before the failing one are rolled back
            rollback(statuses, statuses.size() - 1);
            throw e;
        }
        return new HmeChainedTransactionStatus(statuses);
    }

    @Override
    public void commit(TransactionStatus status) {
        HmeChainedTransactionStatus chainedStatus = (HmeChainedTransactionStatus) status;
        // Commits run in reverse of the order the transactions were opened, so the last one opened
        // finishes first. When one fails, those not yet committed are rolled back.
        for (int i = transactionManagers.size() - 1; i >= 0; i--) {
            try {
                transactionManagers.get(i).commit(chainedStatus.getStatuses().get(i));
            } catch (RuntimeException e) {
                rollback(chainedStatus.getStatuses(), i - 1);
                throw e;
            }
        }
    }

    @Override
    public void rollback(TransactionStatus status) {
        HmeChainedTransactionStatus chainedStatus = (HmeChainedTransactionStatus) status;
        RuntimeException failure = rollback(chainedStatus.getStatuses(), transactionManagers.size() - 1);
        if (failure != null) {
            throw failure;
        }
    }

    /**
     * Rolls back the statuses from index last down to 0, each even when an earlier one fails, and
     * answers the first failure (null if none).
     */
    private RuntimeException rollback(List<TransactionStatus> statuses, int last) {
        RuntimeException failure = null;
        for (int i = last; i >= 0; i--) {
            try {
                transactionManagers.get(i).rollback(statuses.get(i));
            } catch (RuntimeException e) {
                if (failure == null) {
                    failure = e;
                }
            }
        }
        return failure;
    }
}
