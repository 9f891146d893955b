/*
 * Extends IHmeMapper typed to HmeFrameParam, the same model IHmeFrameParamMapper uses, and adds
 * three MyBatis select methods. The SQL for each is built at call time by the method of
 * HmeFrameSqlProvider named in its annotation.
 */
package cn.ixvatia.data.frame.mapper;

import cn.ixvatia.data.frame.model.HmeFrameParam;
import cn.ixvatia.framework.jdbc.core.HmeMapper;
import cn.ixvatia.framework.jdbc.mapper.IHmeMapper;
import cn.ixvatia.framework.jdbc.provider.HmeFrameSqlProvider;

import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.SelectProvider;

@HmeMapper
public interface IHmeFrameMapper extends IHmeMapper<HmeFrameParam> {
    
    @SelectProvider(type = HmeFrameSqlProvider.class ,method = "currentTime")
    public String currentTime();
    
    /**
     * Each row comes back as a map from column label to value.
     */
    @SelectProvider(type = HmeFrameSqlProvider.class ,method = "listTables")
    public List<Map<String,Object>> listTables();
    
    /**
     * tableName is handed to the provider along with the call.
     */
    @SelectProvider(type = HmeFrameSqlProvider.class ,method = "listColumns")
    public List<Map<String,Object>> listColumns(String tableName);

}
