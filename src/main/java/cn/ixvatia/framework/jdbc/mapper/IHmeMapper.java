package cn.ixvatia.framework.jdbc.mapper;

/**
 * 通用的数据Mapper，提供针对主键的调用
 * 也支持无主键的调用
 *
 * @param <Table>
 */
public interface IHmeMapper<Table> extends IHmeSelectMapper<Table>, IHmeUpdateMapper<Table>, IHmeDeleteMapper<Table>  {

}
