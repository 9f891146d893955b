-- HME framework schema for MySQL / MariaDB.
-- One table per @HmeTable entity under cn.ixvatia.data; column names are the entities'
-- lower-case private field names. Table names are upper case, exactly as in @HmeTable
-- (MariaDB/MySQL table names are case sensitive on Linux). No identifier is quoted.
-- Load with: mysql --default-character-set=utf8mb4 hme < schema.sql

SET NAMES utf8mb4;

DROP TABLE IF EXISTS HME_FRAME_DEPT;
CREATE TABLE HME_FRAME_DEPT (
    dept_id       INT           NOT NULL AUTO_INCREMENT,
    dept_name     VARCHAR(100)  NULL,
    dept_pid      INT           NULL,
    dept_order    INT           NULL,
    dept_status   INT           NULL,
    dept_note     VARCHAR(500)  NULL,
    PRIMARY KEY (dept_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='部门';

DROP TABLE IF EXISTS HME_FRAME_DICT;
CREATE TABLE HME_FRAME_DICT (
    dict_name     VARCHAR(100)  NOT NULL,
    dict_value    VARCHAR(100)  NOT NULL,
    dict_text     VARCHAR(200)  NULL,
    dict_order    INT           NULL,
    PRIMARY KEY (dict_name, dict_value)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='数据字典';

DROP TABLE IF EXISTS HME_FRAME_DICT_NAME;
CREATE TABLE HME_FRAME_DICT_NAME (
    dict_name     VARCHAR(100)  NOT NULL,
    dict_text     VARCHAR(200)  NULL,
    dict_note     VARCHAR(500)  NULL,
    PRIMARY KEY (dict_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='数据字典名称';

DROP TABLE IF EXISTS HME_FRAME_LANGUAGE;
CREATE TABLE HME_FRAME_LANGUAGE (
    lang_key      VARCHAR(100)  NOT NULL,
    lang_client   INT           NOT NULL DEFAULT 0,
    lang_name     VARCHAR(200)  NULL,
    lang_ch       VARCHAR(1000) NULL,
    lang_en       VARCHAR(1000) NULL,
    PRIMARY KEY (lang_key)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='多语言文本';

DROP TABLE IF EXISTS HME_FRAME_MODULE;
CREATE TABLE HME_FRAME_MODULE (
    module_name        VARCHAR(100)  NOT NULL,
    module_alias       VARCHAR(200)  NULL,
    module_version     VARCHAR(50)   NULL,
    module_class       VARCHAR(255)  NULL,
    module_param       VARCHAR(4000) NULL,
    module_param_class VARCHAR(255)  NULL,
    module_status      INT           NULL,
    module_order       INT           NULL,
    module_thread      INT           NULL,
    module_appname     VARCHAR(200)  NULL,
    PRIMARY KEY (module_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='框架模块';

DROP TABLE IF EXISTS HME_FRAME_OPTR;
CREATE TABLE HME_FRAME_OPTR (
    optr_id       INT           NOT NULL AUTO_INCREMENT,
    optr_name     VARCHAR(100)  NULL,
    login_name    VARCHAR(100)  NOT NULL,
    login_pass    VARCHAR(64)   NULL,
    optr_alias    VARCHAR(100)  NULL,
    optr_sex      VARCHAR(20)   NULL,
    optr_status   VARCHAR(20)   NULL,
    optr_email    VARCHAR(200)  NULL,
    optr_mobile   VARCHAR(50)   NULL,
    optr_tel      VARCHAR(50)   NULL,
    optr_addr     VARCHAR(500)  NULL,
    optr_fax      VARCHAR(50)   NULL,
    optr_dept     INT           NULL,
    optr_post     VARCHAR(100)  NULL,
    optr_level    INT           NULL,
    optr_desc     VARCHAR(1000) NULL,
    optr_image    VARCHAR(500)  NULL,
    optr_param    VARCHAR(4000) NULL,
    PRIMARY KEY (optr_id),
    UNIQUE KEY UK_HME_FRAME_OPTR_LOGIN_NAME (login_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='操作员';

DROP TABLE IF EXISTS HME_FRAME_OPTR_LOG;
CREATE TABLE HME_FRAME_OPTR_LOG (
    log_id        INT           NOT NULL AUTO_INCREMENT,
    optr_id       INT           NULL,
    login_name    VARCHAR(100)  NULL,
    log_type      VARCHAR(50)   NULL,
    log_time      DATETIME      NULL,
    log_param     VARCHAR(4000) NULL,
    PRIMARY KEY (log_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='操作员操作日志';

DROP TABLE IF EXISTS HME_FRAME_OPTR_LOGIN;
CREATE TABLE HME_FRAME_OPTR_LOGIN (
    log_id            INT           NOT NULL AUTO_INCREMENT,
    optr_id           INT           NULL,
    login_name        VARCHAR(100)  NULL,
    login_time        DATETIME      NULL,
    browser_type      VARCHAR(100)  NULL,
    browser_version   VARCHAR(100)  NULL,
    platform_type     VARCHAR(100)  NULL,
    platform_series   VARCHAR(100)  NULL,
    platform_version  VARCHAR(100)  NULL,
    login_addr        VARCHAR(200)  NULL,
    PRIMARY KEY (log_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='操作员登录记录';

DROP TABLE IF EXISTS HME_FRAME_OPTR_ROLE;
CREATE TABLE HME_FRAME_OPTR_ROLE (
    optr_id       INT           NOT NULL,
    role_id       INT           NOT NULL,
    PRIMARY KEY (optr_id, role_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='操作员角色';

DROP TABLE IF EXISTS HME_FRAME_PARAM;
CREATE TABLE HME_FRAME_PARAM (
    param_name    VARCHAR(100)  NOT NULL,
    param_value   VARCHAR(4000) NULL,
    param_status  INT           NULL,
    param_appname VARCHAR(200)  NULL,
    param_note    VARCHAR(500)  NULL,
    PRIMARY KEY (param_name)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='系统参数';

DROP TABLE IF EXISTS HME_FRAME_RES;
CREATE TABLE HME_FRAME_RES (
    res_id        INT           NOT NULL AUTO_INCREMENT,
    res_name      VARCHAR(100)  NULL,
    res_alias     VARCHAR(100)  NULL,
    res_url       VARCHAR(500)  NULL,
    res_pid       INT           NULL,
    res_level     INT           NULL,
    res_type      VARCHAR(50)   NULL,
    res_css       VARCHAR(200)  NULL,
    res_status    INT           NOT NULL DEFAULT 0,
    res_order     INT           NULL,
    res_note      VARCHAR(500)  NULL,
    PRIMARY KEY (res_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='资源(菜单)';

DROP TABLE IF EXISTS HME_FRAME_ROLE;
CREATE TABLE HME_FRAME_ROLE (
    role_id       INT           NOT NULL AUTO_INCREMENT,
    role_name     VARCHAR(100)  NULL,
    role_status   INT           NOT NULL DEFAULT 0,
    role_group    VARCHAR(100)  NULL,
    home_homepage VARCHAR(500)  NULL,
    role_note     VARCHAR(500)  NULL,
    PRIMARY KEY (role_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='角色';

DROP TABLE IF EXISTS HME_FRAME_ROLE_RES;
CREATE TABLE HME_FRAME_ROLE_RES (
    role_id       INT           NOT NULL,
    res_id        INT           NOT NULL,
    PRIMARY KEY (role_id, res_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='角色资源授权';

DROP TABLE IF EXISTS HME_MODULE_TIMER_REG;
CREATE TABLE HME_MODULE_TIMER_REG (
    timer_id          INT           NOT NULL AUTO_INCREMENT,
    timer_name        VARCHAR(100)  NULL,
    timer_cron        VARCHAR(100)  NULL,
    timer_class       VARCHAR(255)  NULL,
    timer_param       VARCHAR(4000) NULL,
    timer_group       VARCHAR(100)  NULL,
    timer_appname     VARCHAR(200)  NULL,
    timer_start_time  DATETIME      NULL,
    timer_end_time    DATETIME      NULL,
    timer_order       INT           NULL,
    timer_status      INT           NULL,
    timer_auto        INT           NULL,
    timer_reload      INT           NULL,
    timer_next_start  DATETIME      NULL,
    timer_last_start  DATETIME      NULL,
    timer_last_end    DATETIME      NULL,
    timer_log         INT           NULL,
    timer_note        VARCHAR(500)  NULL,
    PRIMARY KEY (timer_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='计划任务注册';

DROP TABLE IF EXISTS HME_MODULE_TIMER_LOG;
CREATE TABLE HME_MODULE_TIMER_LOG (
    log_id            INT           NOT NULL AUTO_INCREMENT,
    timer_id          INT           NULL,
    start_time        DATETIME      NULL,
    end_time          DATETIME      NULL,
    log_type          VARCHAR(50)   NULL,
    timer_success     INT           NULL,
    log_note          VARCHAR(4000) NULL,
    PRIMARY KEY (log_id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4 COMMENT='计划任务执行日志';
