/*
 * When JdbcConfigMap has at least two entries, registers a SqlSessionFactory and a
 * DataSourceTransactionManager bean for each entry except "HmeDatabase". It then scans three
 * package roots for components. With fewer entries it registers nothing and skips the scan as
 * well.
 */
package cn.ixvatia.framework.web.context;

import cn.ixvatia.framework.jdbc.core.HmeJdbcConfig;

import javax.sql.DataSource;

import org.apache.ibatis.session.SqlSessionFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.beans.factory.support.BeanDefinitionRegistryPostProcessor;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.annotation.ClassPathBeanDefinitionScanner;
import org.springframework.jdbc.datasource.DataSourceTransactionManager;

public class HmeMultDataSourceConfig implements BeanDefinitionRegistryPostProcessor {

    private void registerBean(BeanDefinitionRegistry registry, String beanName, Object entity) {
        
        // The definition supplies the already-built object, so Spring does not construct it and,
        // under the default singleton scope, hands out that same instance.
        RootBeanDefinition bd = new RootBeanDefinition();
        bd.setInstanceSupplier(() -> entity);
        registry.registerBeanDefinition(beanName, bd);
    }
	
	@Override
	public  void postProcessBeanDefinitionRegistry(BeanDefinitionRegistry registry) throws BeansException {
		// This early return also skips the package scan at the end of the method.
		if(HmeJdbcConfig.JdbcConfigMap.keySet().size() < 2) {
			return;
		}
		for(String key : HmeJdbcConfig.JdbcConfigMap.keySet()) {
			if(key.equals("HmeDatabase")) {
				continue;
			}
			DataSource ds = HmeJdbcConfig.getDataSource(HmeJdbcConfig.JdbcConfigMap.get(key));
			SqlSessionFactory ssf = HmeJdbcConfig.getSqlSessionFactory(ds);
			DataSourceTransactionManager dstm = HmeJdbcConfig.getDataSourceTransactionManager(ds);
	        // Bean names derive from the key: the key "Order" gives "OrderSqlSessionFactory" and
	        // "OrderTransactionManager".
	        this.registerBean(registry, key+"SqlSessionFactory", ssf);
	        this.registerBean(registry, key+"TransactionManager", dstm);
		}
        ClassPathBeanDefinitionScanner scanner = new ClassPathBeanDefinitionScanner(registry);
        /****
         * 只扫描 cn.ixvatia cn.obmetia cn.hmsoft
         * 
         * 
         * */
        scanner.scan("cn.ixvatia");
        scanner.scan("cn.obmetia");
        scanner.scan("cn.hmsoft");
	}
}
