/*
 * Flattens a JSON tree into a list of Node objects. parseJson walks the top-level "data" array and
 * passes each entry's "subtree" to parseSubtree with the entry's id as parent id. parseSubtree
 * adds children in pre-order and recurses into those of mxtype 3 or more, tracking depth in the
 * static tag; such nodes at depth 1 also go into firstClassNodes.
 */
package com.jalvizo.openmonitor.utils;

import com.jalvizo.openmonitor.domain.Node;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseJsonTreeUtil {
	static private int tag =0;//当前子树是第几层
	//说明：parseJson是一次解析子树分支后，新的子树分支从第一层重新开始更新，所以要在离开parseJson函数时将tag置为0
	
	public static void parseJson(String treejson,List<Node> Nodes,List<Node> firstClassNodes) throws JSONException {
		//顶层的json对象
				JSONObject resultJsonObj= new JSONObject(treejson);
		 
				JSONArray JA = resultJsonObj.getJSONArray("data");
		      for(int i=0;i<JA.length();i++){
		    	  JSONObject subiJsonObj = (JSONObject) JA.get(i);
		    	  String dataid = (String) subiJsonObj.get("id");
		    	  JSONArray subtreedata;
		         try{
		        	 //进入subtree对应的数据，递归解析，显示出子树
			    	  subtreedata = subiJsonObj.getJSONArray("subtree");
		         }catch(Exception e){
		        	 //不是subtree字段，不处理跳过
		        	 continue;
		         }
		         // parseSubtree's own increment is undone only by a recursive caller, so the
		         // top-level call leaves tag at 1; resetting makes each branch start at depth 1.
		         tag=0;//每个顶层分支都从第一层开始
		         parseSubtree(subtreedata, Nodes, dataid,firstClassNodes);
		      }
		      tag=0;
		  }
		public static void parseSubtree(JSONArray subtreedata, List<Node> Nodes,String fatid,List<Node> firstClassNodes) throws JSONException{
			tag=tag + 1;//进入下一层树，故层数加1
	        for(int k=0;k<subtreedata.length();k++){
					JSONObject subdataio = (JSONObject) subtreedata.get(k);
					int type = subdataio.getInt("mxtype");
					String name = (String) subdataio.get("mxlabel");
					String believedid = (String) subdataio.get("id");
					String mxdlabel = (String)subdataio.get("mxlabel");
					int devstatus = subdataio.getInt("state");
					//如果type<3则不是subtree类节点，嵌套在subtree序列中赋值，若>=3则遍历显示出下一层的子树
					//否则，该节点可扩展，添加到扩展节点中.
					String localicon = null;
					String logicgroup = null ;
					// Only mxtype 2 or less needs "icon" and "logicgroup"; a missing key throws
					// JSONException and aborts the parse.
					if(type<=2){
						localicon = (String) subdataio.get("icon");
						logicgroup = (String) subdataio.get("logicgroup");
					}
					Node node = new Node(believedid,fatid,mxdlabel,devstatus,type,localicon);
					node.logicgroup = logicgroup;
					// Added before any recursion, so a parent precedes its descendants: A (mxtype
					// 3) with child B gives [A, B].
					Nodes.add(node);
					if(type < 3){
						continue;			
					}//普通节点添加完毕，继续处理同层的下一个节点
					else{
					    if(tag==1 && firstClassNodes != null){
					    	    firstClassNodes.add(node);
				    	 }//第一层的子树节点添加完毕，添加到第一层，存至FirstClassNodes列表,
					  JSONArray subtree;
					  try{
						    subtree = subdataio.getJSONArray("subtree");
					       }catch(JSONException e1){
				      continue;//该子节点找不到对应的子树，不处理，继续遍历同层的节点
					    }
					  parseSubtree(subtree, Nodes, believedid,firstClassNodes);
					  // Undoes the increment made at the start of the recursive call.
					  tag = tag - 1;//子树完成，回到上层。layer-1
					}			
				}	
		}
}
