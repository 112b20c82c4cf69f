/*
 * Hook that maps a Reply to the next Request or null, and takes a parameter map through configure.
 */
package com.sellarel.mcloud.background.abHelper;

import java.util.HashMap;

public interface INextOperation {

	// 过滤第一层定义的特殊操作--命令过程管理者对报告enter的特殊处理--保证命令的发送在测量状态下有意义
	public abstract Request operate(Reply reply);

	// 对上层传进的特殊参数进行初始化
	public void configure(HashMap<?, ?> hashMap);

}
