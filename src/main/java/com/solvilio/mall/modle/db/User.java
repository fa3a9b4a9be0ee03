package com.solvilio.mall.modle.db;

import org.xutils.db.annotation.Table;

/**
 * 用于保存登录用户信息
 */
@Table(name = "t_user")
public class User {
}
