/*
 * Maps numeric result codes to Chinese user messages through one nested conditional expression.
 */
package com.solrano.lexunphoto.config;

public class CERROR {
	public static String getErrorStringByType(final int error) {
		// Codes 0 to 8 and 101 to 106 each have their own text; for example, 102 yields the
		// last-page message. Any other value, such as 9 or -1, falls through to the unknown-error
		// text, which 106 also gives apart from spacing.
		return error == 0 ? "成功"
				: error == 1 ? "没有网络"
						: error == 2 ? "网络异常"
								: error == 3 ? "无法连接目标服务器"
										: error == 4 ? "请求数据失败"
												: error == 5 ? "访问出错"
														: error == 6 ? "HTTP协议中错误信号"
																: error == 7 ? "读取HTTP流错误"
																		: error == 8 ? "提交数据失败"
																				:  error == 101 ? "数据请求异常"
																						: error == 102 ? "已经是最后一页"
																								: error == 103 ? "Json实例解析错误"
							:error == 104 ? "  没有图片删除权限或图片已被删除"
							:error == 105 ? "  请选择要删除的图片  (图片为空)"
							:error == 106 ? "  未知错误\t" : "未知错误";
	}
}
