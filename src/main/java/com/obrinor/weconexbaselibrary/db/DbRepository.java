package com.obrinor.weconexbaselibrary.db;

import java.util.List;

/**
 * DbManager hands out an instance of this, by default DefaultDatabaseOperator.
 */
public interface DbRepository {


    /**
     * 保存数据到数据库
     *
     * @param data 待保存数据
     */
    void save(Object data);


    /**
     * 查询符合目标类型的单一对象
     *
     * @param cls        目标类型
     * @param conditions 查询条件
     * @return 查询得到的结果
     */
    <T> T queryOne(Class<T> cls, String... conditions);

    /**
     * 查询符合条件的列表
     *
     * @param cls        目标类型
     * @param conditions 查询条件
     * @return 查询得到的结果列表
     */
    <T> List<T> queryList(Class<T> cls, String... conditions);
}
