/*
 * Lets an implementer expose and replace a MyGameAccountResultBean, and defines three integer
 * account-type constants numbered 1 to 3.
 */
package com.lanvinix.wallet.gametrade;

import com.lanvinix.wallet.domain.MyGameAccountResultBean;

public interface AccountBeanHolder {
    MyGameAccountResultBean getAccountBean();
    void setAccountBean(MyGameAccountResultBean accountBean);
    public static final int ACCOUNT_TYPE_ONE=1;
    public static final int ACCOUNT_TYPE_TWO=2;
    public static final int ACCOUNT_TYPE_THREE=3;
}
