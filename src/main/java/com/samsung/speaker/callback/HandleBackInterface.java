package com.samsung.speaker.callback;

/**
 * fragment 返回键事件处理接口
 */
public interface HandleBackInterface {
    /**
     * 点击返回按钮
     * @return 返回点击事件是否已经被消费
     */
    public boolean onBackPressed();
}
