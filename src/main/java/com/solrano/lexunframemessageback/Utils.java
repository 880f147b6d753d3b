/*
 * Converts chat message text between its plain marker form and usable pieces. analysis splits text
 * into ordered text parts (type 1) and image parts (type 2). dealFaceToHtml and dealFaceToUbb
 * translate rlyface image markers to and from HTML img tags. getGroupid pulls a numeric group id
 * out of a "(群ID:n)" marker.
 */
package com.solrano.lexunframemessageback;

import com.solrano.lexunframemessageback.bean.MessagePartBean;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
	/**
	 * 分析消息管理器以制定的格式传递过来的的消息,会将消息分成多段，放入List返回
	 * @param content 消息内容
	 * @return MessagePartBean
	 *<br>&nbsp;&nbsp;&nbsp;&nbsp;type==1&nbsp;&nbsp;文本消息，content即是消息文本内容
	 *<br>&nbsp;&nbsp;&nbsp;&nbsp;type==2&nbsp;&nbsp;图片或表情消息，content为相对路径的图片文件名
	 */
	public static List<MessagePartBean> analysis(String content)
	{
		String seprator="(img/)";
		// Line breaks are restored first, so text parts carry real newlines.
		String s=content.replace("<br/>", "\n");
		List<MessagePartBean> list=new ArrayList<MessagePartBean>();
		// Anchored at the current start and case-insensitive; an image name may not contain "(".
		String rexStr="^\\(img/\\)([^\\(]+)\\(/img\\)";
		Pattern p=Pattern.compile(rexStr,Pattern.CASE_INSENSITIVE);
		while(s.length()>0)
		{
			MessagePartBean obj=new MessagePartBean();
			int _index=s.indexOf(seprator);
			// No marker at the start: everything up to the next marker, or the whole rest when
			// none is found, becomes one text part.
			if(_index!=0)
			{
				String _s=s.substring(0,(_index>0?_index:s.length()));
				if(_index>0)
					s=s.substring(_index);
				else s="";
				obj.type=1;
				obj.content=_s;
				list.add(obj);
			}else{
				Matcher m = p.matcher(s);
				// Example: "hi(img/)a.gif(/img)" yields text "hi", then image "a.gif".
				if (m.find()) {
					s=s.substring(m.end());
					obj.type=2;
					obj.content=m.group(1);
					list.add(obj);
				}
				else{
					// A malformed marker is kept as text up to the next "(img/)" found after its
					// first six characters, so each pass consumes input and the loop ends, e.g.
					// "(img/)x(img/)y.gif(/img)" gives text "(img/)x", then image "y.gif".
					_index=s.indexOf(seprator,seprator.length());
					obj.type=1;
					obj.content=s.substring(0,(_index>0?_index:s.length()));
					list.add(obj);
					if(_index>0)
						s=s.substring(_index);
					else s="";
				}
			}
		}
		return list;
	}
	
	/**
	 * 将消息中的非html格式的表情标记块转化成html的表情标记块
	 * 如:(img/)rlyface/kzb.gif(/img)转换成&lt;img src="rlyface/kzb.gif" alt="." /&gt;
	 */
	public static String dealFaceToHtml(String content)
	{
		String regularExpression = "\\(img/\\)(rlyface/[^\\)]+)\\(/img\\)"; 
		return content.replaceAll(regularExpression,"<img src=\"$1\" alt=\".\" />");
	}
	
	/**
	 * 将消息中的html格式的表情标记块转化成非html格式的表情标记块
	 * 如:&lt;img src="rlyface/kzb.gif" alt="."[任意字符] /&gt;转换成(img/)rlyface/kzb.gif(/img)
	 */
	public static String dealFaceToUbb(String content)
	{
		String regularExpression = "<img src=\"(rlyface/[^\"]+)\"[^>]*>"; 
		return content.replaceAll(regularExpression,"(img/)$1(/img)");
	}
	
	/**
	 * 取得消息中的群ID
	 */
	public static int getGroupid(String content)
	{
		Pattern p = Pattern.compile("\\(群ID:(\\d+)\\)"); 
		Matcher m = p.matcher(content);
		String groupid="";
		// When several markers appear, the last one wins.
		while(m.find()) 
		{ 
			groupid = m.group(1); 
		} 
		int iGroupid=0;
		// No marker, or digits too large for int, leave the parse failing and return 0.
		try{iGroupid=Integer.parseInt(groupid);}catch(Exception e){}
		return iGroupid;
	}
}
