-- HME framework schema for PostgreSQL.
-- One table per @HmeTable entity under cn.ixvatia.data; column names are the entities'
-- lower-case private field names. Table names are written upper case, as in @HmeTable.
-- No identifier is quoted, so PostgreSQL folds the names to lower case; the
-- generated SQL (also unquoted) folds the same way. Integer keys are SERIAL.
-- Load with: psql -v ON_ERROR_STOP=1 -d hme -f schema.sql

SET client_encoding = 'UTF8';

DROP TABLE IF EXISTS HME_FRAME_DEPT;
CREATE TABLE HME_FRAME_DEPT (
    dept_id       SERIAL        NOT NULL,
    dept_name     VARCHAR(100)  NULL,
    dept_pid      INT           NULL,
    dept_order    INT           NULL,
    dept_status   INT           NULL,
    dept_note     VARCHAR(500)  NULL,
    PRIMARY KEY (dept_id)
);

DROP TABLE IF EXISTS HME_FRAME_DICT;
CREATE TABLE HME_FRAME_DICT (
    dict_name     VARCHAR(100)  NOT NULL,
    dict_value    VARCHAR(100)  NOT NULL,
    dict_text     VARCHAR(200)  NULL,
    dict_order    INT           NULL,
    PRIMARY KEY (dict_name, dict_value)
);

DROP TABLE IF EXISTS HME_FRAME_DICT_NAME;
CREATE TABLE HME_FRAME_DICT_NAME (
    dict_name     VARCHAR(100)  NOT NULL,
    dict_text     VARCHAR(200)  NULL,
    dict_note     VARCHAR(500)  NULL,
    PRIMARY KEY (dict_name)
);

DROP TABLE IF EXISTS HME_FRAME_LANGUAGE;
CREATE TABLE HME_FRAME_LANGUAGE (
    lang_key      VARCHAR(100)  NOT NULL,
    lang_client   INT           NOT NULL DEFAULT 0,
    lang_name     VARCHAR(200)  NULL,
    lang_ch       VARCHAR(1000) NULL,
    lang_en       VARCHAR(1000) NULL,
    PRIMARY KEY (lang_key)
);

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
);

DROP TABLE IF EXISTS HME_FRAME_OPTR;
CREATE TABLE HME_FRAME_OPTR (
    optr_id       SERIAL        NOT NULL,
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
    CONSTRAINT UK_HME_FRAME_OPTR_LOGIN_NAME UNIQUE (login_name)
);

DROP TABLE IF EXISTS HME_FRAME_OPTR_LOG;
CREATE TABLE HME_FRAME_OPTR_LOG (
    log_id        SERIAL        NOT NULL,
    optr_id       INT           NULL,
    login_name    VARCHAR(100)  NULL,
    log_type      VARCHAR(50)   NULL,
    log_time      TIMESTAMP     NULL,
    log_param     VARCHAR(4000) NULL,
    PRIMARY KEY (log_id)
);

DROP TABLE IF EXISTS HME_FRAME_OPTR_LOGIN;
CREATE TABLE HME_FRAME_OPTR_LOGIN (
    log_id            SERIAL        NOT NULL,
    optr_id           INT           NULL,
    login_name        VARCHAR(100)  NULL,
    login_time        TIMESTAMP     NULL,
    browser_type      VARCHAR(100)  NULL,
    browser_version   VARCHAR(100)  NULL,
    platform_type     VARCHAR(100)  NULL,
    platform_series   VARCHAR(100)  NULL,
    platform_version  VARCHAR(100)  NULL,
    login_addr        VARCHAR(200)  NULL,
    PRIMARY KEY (log_id)
);

DROP TABLE IF EXISTS HME_FRAME_OPTR_ROLE;
CREATE TABLE HME_FRAME_OPTR_ROLE (
    optr_id       INT           NOT NULL,
    role_id       INT           NOT NULL,
    PRIMARY KEY (optr_id, role_id)
);

DROP TABLE IF EXISTS HME_FRAME_PARAM;
CREATE TABLE HME_FRAME_PARAM (
    param_name    VARCHAR(100)  NOT NULL,
    param_value   VARCHAR(4000) NULL,
    param_status  INT           NULL,
    param_appname VARCHAR(200)  NULL,
    param_note    VARCHAR(500)  NULL,
    PRIMARY KEY (param_name)
);

DROP TABLE IF EXISTS HME_FRAME_RES;
CREATE TABLE HME_FRAME_RES (
    res_id        SERIAL        NOT NULL,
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
);

DROP TABLE IF EXISTS HME_FRAME_ROLE;
CREATE TABLE HME_FRAME_ROLE (
    role_id       SERIAL        NOT NULL,
    role_name     VARCHAR(100)  NULL,
    role_status   INT           NOT NULL DEFAULT 0,
    role_group    VARCHAR(100)  NULL,
    home_homepage VARCHAR(500)  NULL,
    role_note     VARCHAR(500)  NULL,
    PRIMARY KEY (role_id)
);

DROP TABLE IF EXISTS HME_FRAME_ROLE_RES;
CREATE TABLE HME_FRAME_ROLE_RES (
    role_id       INT           NOT NULL,
    res_id        INT           NOT NULL,
    PRIMARY KEY (role_id, res_id)
);

DROP TABLE IF EXISTS HME_MODULE_TIMER_REG;
CREATE TABLE HME_MODULE_TIMER_REG (
    timer_id          SERIAL        NOT NULL,
    timer_name        VARCHAR(100)  NULL,
    timer_cron        VARCHAR(100)  NULL,
    timer_class       VARCHAR(255)  NULL,
    timer_param       VARCHAR(4000) NULL,
    timer_group       VARCHAR(100)  NULL,
    timer_appname     VARCHAR(200)  NULL,
    timer_start_time  TIMESTAMP     NULL,
    timer_end_time    TIMESTAMP     NULL,
    timer_order       INT           NULL,
    timer_status      INT           NULL,
    timer_auto        INT           NULL,
    timer_reload      INT           NULL,
    timer_next_start  TIMESTAMP     NULL,
    timer_last_start  TIMESTAMP     NULL,
    timer_last_end    TIMESTAMP     NULL,
    timer_log         INT           NULL,
    timer_note        VARCHAR(500)  NULL,
    PRIMARY KEY (timer_id)
);

DROP TABLE IF EXISTS HME_MODULE_TIMER_LOG;
CREATE TABLE HME_MODULE_TIMER_LOG (
    log_id            SERIAL        NOT NULL,
    timer_id          INT           NULL,
    start_time        TIMESTAMP     NULL,
    end_time          TIMESTAMP     NULL,
    log_type          VARCHAR(50)   NULL,
    timer_success     INT           NULL,
    log_note          VARCHAR(4000) NULL,
    PRIMARY KEY (log_id)
);
