/*
 * Turns a path union and a fault path into a Problem; split treats ConstPath.PATH_UNION as a
 * regex.
 */
package cn.edu.norrinor.cstar.geneticconfig.model;

import cn.edu.norrinor.cstar.geneticconfig.data.Problem;
import cn.edu.norrinor.cstar.geneticconfig.tool.ConstPath;

public class InputFileReader 
{
	public Problem oper(String inPathUnion, String inPathFault)
	{
		//按分隔符拆分路径组合
		return new Problem(inPathUnion.split(ConstPath.PATH_UNION), inPathFault);
	}
}
