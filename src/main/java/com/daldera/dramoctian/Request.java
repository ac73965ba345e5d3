/*
 * Fetches pages and cuts text out of them, steered by compact configuration strings built from
 * markers. headerConnection reads numbered @p, @V, @cn and @cv tokens from its arguments, builds
 * request headers and a cookie, fetches the URL and returns the user-agent it sent together with
 * the body. newMethode1 can first rewrite the text through decoder, which uses resultDecode to
 * find a JSON entry by id and then applies that entry's #code substitution pairs. It then passes
 * the text to newMethode2, which applies each numbered @F filter of mirror and joins the outputs.
 * postMethode1, postMethode2 and postMethode3 run a smaller form of the same filter language, the
 * last two over #Link1#, #Link2# and #Link3# sections, while webMethode, webReferer, webJs and
 * webBlock each read one setting from mirror. The only outside state read here is
 * PlayerActivity.refrer, which headerConnection consults before connecting.
 */
package com.daldera.dramoctian;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
	
	static SharedPreferences mSharedPreferences;
	static Context context;
	static String decode;
	
public static String [] headerConnection(String urlAdress, String header, String headerValue, String headerConditionName, String headerConditionValue, boolean extraHeaderOn, String extraHeaderName, String extraHeaderValue){
	        String resultsContent [] = new String[2];
	        HttpURLConnection urlConnection = null;
	        BufferedReader br = null;

        try {
        	
            URL url = new URL(urlAdress);
            urlConnection = (HttpURLConnection) url.openConnection();
            // The slot count is the number after the last @p marker plus one, so the highest index
            // sets the array size. For @p0@Accept@@p1@User-Agent@ the text after the last @p is
            // 1@User-Agent@, which is cut at @ to 1 and gives two slots.
            String countParHeader = header.substring(header.lastIndexOf("@p")+2);
            countParHeader = countParHeader.substring(0, countParHeader.indexOf("@"));
            int cParHeader = Integer.parseInt(countParHeader);
            cParHeader = cParHeader+1;
            
            
            String [] headers = new String[cParHeader];
            String [] values = new String[cParHeader];
            // Stays empty when headerConditionName has no @cn tokens, so a Cookie value then
            // becomes the empty string.
            String cookie = "";
            
    	        // Cookie parts are numbered @cnN@name@ in headerConditionName and @cvN@value@ in
    	        // headerConditionValue. Their count is again the last index plus one.
    	        if (headerConditionName.contains("@cn")) {
            	   
        		 String countConName = headerConditionName.substring(headerConditionName.lastIndexOf("@cn")+3);
        		 countConName = countConName.substring(0, countConName.indexOf("@"));
        		 int countCN = Integer.parseInt(countConName);
        		 countCN = countCN+1;
        		String [] conditionsKeyValue = new String [countCN];
        		String [] conditionsValue = new String [countCN];
        		
        		
				for (int i = 0; i<countCN; i++){
					if (headerConditionName.contains("@cn"+i+"@")) {
						// The fixed offset of 5 skips a marker such as @cn0@, so it fits a
						// one-digit index. The same holds for the +5 on the value marker and the
						// +4 on @p0@ and @V0@ below.
						conditionsKeyValue [i] = headerConditionName.substring(headerConditionName.indexOf("@cn"+i+"@")+5);
						conditionsKeyValue [i] = conditionsKeyValue [i].substring(0, conditionsKeyValue [i].indexOf("@"));
        		}
					if (headerConditionValue.contains("@cv"+i+"@")) {
						conditionsValue [i] = headerConditionValue.substring(headerConditionValue.indexOf("@cv"+i+"@")+5);
						conditionsValue [i] = conditionsValue [i].substring(0, conditionsValue [i].indexOf("@"));
						
						// a value given as a range is replaced with a random number from it
						if (conditionsValue [i].contains("max=")) {
							int maxNumH = conditionsValue [i].indexOf("max=");
							String maxNum = conditionsValue [i].substring(maxNumH+4);
							int end = maxNum.indexOf("min");
							maxNum = maxNum.substring(0, end);
							int max = Integer.parseInt(maxNum);
							
							int minNumH = conditionsValue [i].indexOf("min=");
							String minNum = conditionsValue [i].substring(minNumH+4);
							int min = Integer.parseInt(minNum);
							// nextInt(max) gives 0 to max-1, so the value lies between min and
							// min+max-1. For max=10min=5 the text before min is 10 and the text
							// after min= is 5, which gives a number from 5 to 14. The min part
							// must come last in the value, because everything after min= is parsed
							// as the number.
							conditionsValue [i] = ""+(new Random().nextInt(max)+min);
							
						}else if (conditionsValue [i].contains("max1=")) {
							int max1NumH = conditionsValue [i].indexOf("max1=");
							String max1Num = conditionsValue [i].substring(max1NumH+5);
							int end1 = max1Num.indexOf("min1");
							max1Num = max1Num.substring(0, end1);
							int max1 = Integer.parseInt(max1Num);
							
							int min1NumH = conditionsValue [i].indexOf("min1=");
							String min1Num = conditionsValue [i].substring(min1NumH+5);
							int end2 = min1Num.indexOf("max2");
							min1Num = min1Num.substring(0, end2);
							int min1 = Integer.parseInt(min1Num);
							
							int random1 = min1+ (new Random().nextInt(max1));
							
							int max2NumH = conditionsValue [i].indexOf("max2=");
							String max2Num = conditionsValue [i].substring(max2NumH+5);
							int end3 = max2Num.indexOf("min2");
							max2Num = max2Num.substring(0, end3);
							int max2 = Integer.parseInt(max2Num);
							
							int min2NumH = conditionsValue [i].indexOf("min2=");
							String min2Num = conditionsValue [i].substring(min2NumH+5);
							int min2 = Integer.parseInt(min2Num);
							
							int random2 = min2+ (new Random().nextInt(max2));
							conditionsValue [i] = random1+".1"+random2; 
								
   	}
   	}
					// Parts are joined with no separator, so any = or ; must already be in the
					// configured name or value text. A name whose value slot stays null adds the
					// text null, and an index without a name adds nothing.
					if ( conditionsKeyValue [i] != null) {
					cookie += conditionsKeyValue [i]+conditionsValue [i];
					}
				}	
    	        }
        
        for (int i = 0; i<cParHeader; i++){
        	if (header.contains("@p"+i+"@")) {
        	headers [i] = header.substring(header.indexOf("@p"+i+"@")+4);
        	headers [i] = headers[i].substring(0, headers[i].indexOf("@"));
        	}
        	// A missing @VN@ leaves values[i] null, and the equals call below then throws a
        	// NullPointerException that this method does not catch. Every index from 0 to the
        	// highest one therefore needs both a name and a value.
        	if (headerValue.contains("@V"+i+"@")) {
        	values [i] = headerValue.substring(headerValue.indexOf("@V"+i+"@")+4);
    		values [i] = values[i].substring(0, values[i].indexOf("@"));
    		}
        	
        	
        		// A value written as the bare word Cookie is swapped for the assembled cookie
        		// text, so the cookie can go out under whatever header name the configuration
        		// uses.
        		if (values[i].equals("Cookie")) {
        			values[i] = values[i].replace("Cookie", cookie);
        		}
		        	
        		// Recorded so the caller gets back the exact user-agent string that was sent.
        		if (headers [i].equals("User-Agent") || headers [i].equals("user-agent")) {
        			
        			resultsContent [0] = values[i];
        		}
        }
     			
 			// Only slots 0 to 10 are applied, so at most eleven configured headers reach the
 			// connection. setRequestProperty overwrites an earlier value for the same name, so a
 			// later slot with a repeated name wins.
 			if (cParHeader > 0) {
			urlConnection.setRequestProperty(headers[0], values[0]);
			}
			    			if (cParHeader > 1) {
			urlConnection.setRequestProperty(headers[1], values[1]);
			    			}
			    				if (cParHeader > 2) {
			urlConnection.setRequestProperty(headers[2], values[2]);
			    					}
			    				if (cParHeader > 3) {
			urlConnection.setRequestProperty(headers[3], values[3]);
			    					}
			    				if (cParHeader > 4) {
			urlConnection.setRequestProperty(headers[4], values[4]);
			    					}
			    				if (cParHeader > 5) {
			urlConnection.setRequestProperty(headers[5], values[5]);
			    					}
			    				if (cParHeader > 6) {
			urlConnection.setRequestProperty(headers[6], values[6]);
			    					}
			    				if (cParHeader > 7) {
			urlConnection.setRequestProperty(headers[7], values[7]);
			    					}
			    				if (cParHeader > 8) {
			urlConnection.setRequestProperty(headers[8], values[8]);
			    					}
			    				if (cParHeader > 9) {
			urlConnection.setRequestProperty(headers[9], values[9]);
			    					}
			    				if (cParHeader > 10) {
			urlConnection.setRequestProperty(headers[10], values[10]);
			    					}
			
			
				// When requested, one extra header is added, with the caller's extraHeaderName as its
				// name and extraHeaderValue as its value.
				if (extraHeaderOn) {
					// This is set after the numbered headers, so it replaces any of them that
					// share its name.
					urlConnection.setRequestProperty(extraHeaderName,extraHeaderValue);
				}
            	
            	// PlayerActivity.refrer must be non-null before this call. The value no turns the
            	// Referer header off, and any other value is sent. Because it is set last, it
            	// overrides a configured Referer slot.
            	if (!PlayerActivity.refrer.equals("no")) {
			urlConnection.setRequestProperty("Referer",PlayerActivity.refrer);
				}
			    				
			// All headers must be set before connect, because HttpURLConnection rejects new
			// request properties once it is connected.
			urlConnection.connect();
            InputStream inputStream = urlConnection.getInputStream();
            br = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer buf = new StringBuffer();

            String line;
            // readLine strips line terminators, so the returned body has no newline characters,
            // and filters must not expect any.
            while ((line = br.readLine()) != null) {
                buf.append(line);
            }
            
         resultsContent [1] = buf.toString();
         
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (urlConnection != null) {
               urlConnection.disconnect();
            }
            if (br != null) {
                try {
                    br.close();
                } catch (final IOException e) {
                    e.printStackTrace();
                }
            }     
        }
        return resultsContent;
    }
/**
 * Produces the final filtered text for voidDecode. When mirror holds %decode%id%, the id picks a
 * substitution table inside resultFilm, decoder applies that table to voidDecode, and the filters
 * of mirror then run on the rewritten text. Otherwise the filters run on voidDecode unchanged. For
 * a mirror containing %decode%abc% the id is abc.
 */
public static String newMethode1 (String voidDecode, String resultFilm, String mirror) {
	String decodeData = "";
	String data1 = "";
	String decodeStr = "";
	if (mirror.contains("%decode%")) {
		decodeStr = mirror.substring(mirror.indexOf("%decode%") + 8);
		decodeStr = decodeStr.substring(0, decodeStr.indexOf("%"));
		
		decodeData = newMethode2 (decoder(resultFilm, decodeStr, voidDecode), mirror);
		
		
	}else{
		data1 = newMethode2 (voidDecode, mirror);
	}
	
	return (mirror.contains("%decode%")?decodeData:data1);
}
/**
 * Checks url against the rule list between %Sweb% and %Eweb%. It returns true only when the number
 * of satisfied rules equals the number given as %sum%N%. A rule containing ! is satisfied when url
 * does not contain that whole text, ! included; any other rule is satisfied when url contains it.
 * With %sum%2%, the rules host and !embed, and the url host/x, both rules hold and the result is
 * true. If either rule failed, the count would be 1 and the result false.
 */
public static boolean webMethode (String url, String mirror) {
	
	String St = mirror.substring(mirror.indexOf("%sum%")+5);
	St = St.substring(0,St.indexOf("%"));
	int sum = Integer.parseInt(St);
	String str = mirror.substring(mirror.indexOf("%Sweb%")+6);
	str = str.substring(0,str.indexOf("%Eweb%"));
	String [] splitStr = str.split("#str");
	// split gives one more piece than there are #str markers, so this is the number of rules.
	int countStr = splitStr.length-1;
	ArrayList<String> nStr = new ArrayList<String>();
	for (int i = 0; i<countStr; i++){
		// The +2 lands inside the marker, and the following # lookup skips the index digits. A
		// rule written #str0#abc# therefore yields abc, with each rule ending at the next #.
		String str1 = str.substring(str.indexOf("#str"+i)+2);
		str1 = str1.substring(str1.indexOf("#")+1);
		nStr.add(i,str1.substring(0,str1.indexOf("#")));
	}
	int sumTrue = 0;
	for (int i = 0; i<nStr.size(); i++){
		if (nStr.get(i).contains("!")) {
			if (!url.contains(nStr.get(i))) {
			sumTrue += 1;
		}
	}else{
			if (url.contains(nStr.get(i))) {
				sumTrue += 1;
		}
	}
	}
	return sumTrue == sum;
}
/**
 * Returns the text between %referer% and the next %.
 */
public static String webReferer(String mirror) {
	String referer = mirror.substring(mirror.indexOf("%referer%")+9);
	return referer.substring(0, referer.indexOf("%"));
}
 /**
  * Returns the id from %jsid%...% in slot 0 and the class from %jsclass%...% in slot 1. A missing
  * marker leaves its slot as the empty string, never null.
  */
 public static String [] webJs(String mirror){
	 String [] jsBlock = new String [] {"","" };
	 if (mirror.contains("%jsid%")) {
		 String jsId = mirror.substring(mirror.indexOf("%jsid%")+6);
		 jsBlock [0] = jsId.substring(0, jsId.indexOf("%"));
	 }
	 
	 if (mirror.contains("%jsclass%")) {
		 String jsClass = mirror.substring(mirror.indexOf("%jsclass%")+9);
		 jsBlock [1] = jsClass.substring(0, jsClass.indexOf("%"));
	 }
	return jsBlock;
 }
 /**
  * Returns the comma-separated entries of %block%...%. The list has one element when there is no
  * comma and is empty when the marker is absent.
  */
 public static ArrayList<String> webBlock(String mirror) {
	 ArrayList<String> helper = new ArrayList<String>();
	 
	 if (mirror.contains("%block%")) {
		 String block = mirror.substring(mirror.indexOf("%block%")+7);
		 block = block.substring(0, block.indexOf("%"));
		 if (block.contains(",")) {
			helper.addAll(Arrays.asList(block.split(",")));
		 }else{
		 helper.add(block);
		 }
	 }
	return helper;
 }

/**
 * Finds the JSON object whose id field equals decode and returns its decode field, or the empty
 * string when that object fails to parse. The search starts 10 characters before "id":"<decode>"
 * and moves to the next {, so the object's opening brace must lie within those 10 characters. The
 * object is cut at the first "} and so must end with a string value. If the id text is absent, the
 * start index becomes -11 and substring throws StringIndexOutOfBoundsException to the caller.
 */
public static String resultDecode(String voidDecode, String decode){
	  	             String result = voidDecode.substring(voidDecode.indexOf ("\"id\":\""+decode+"\"") - 10);
		           result = result.substring(result.indexOf("{"));
					String resDecode = result.substring(0,result.indexOf("\"}")+2);
					JSONObject jResult = null;
					String decodeEncrypted = "";
				try {
					jResult = new JSONObject (resDecode);
					decodeEncrypted = jResult.getString("decode");
					} catch (JSONException e) {
					e.printStackTrace();
					}
				return decodeEncrypted;
}
/**
 * Rewrites urlEncrypted with the substitution pairs stored in the decode field that resultDecode
 * returns. That field holds entries of the form #codeN#key$$$value@@@, and their count is the
 * number after the last #code plus one. For #code0#ab$$$x@@@#code1#cd$$$y@@@ the count is 2 and
 * the pairs map ab to x and cd to y, so abcd becomes xcd and then xy.
 */
public static String decoder(String resultFilm, String decode, String urlEncrypted) {
			
		String data = resultDecode(resultFilm, decode);
		        String str = data.substring(data.lastIndexOf("#code")+5);
	        	int strEnd = str.indexOf("#");
	        	str = str.substring(0, strEnd);
					ArrayList<String> strCode = new ArrayList<String>();
					ArrayList<String> valCode = new ArrayList<String>();
					int s = Integer.parseInt(str);
		        	int size = s+1;
					for (int i = 0; i < size; i++){
						// Skips #code, then the index digits and their closing #. Keys run up to
						// $$$ and values up to @@@.
						String codeFull = data.substring(data.indexOf("#code"+i+"#")+5);
						String code = codeFull.substring(codeFull.indexOf("#")+1);
						String codeStr = code.substring(0, code.indexOf("$$$"));
						strCode.add(codeStr);
						String val = code.substring(code.indexOf("$$$")+3);
						String valStr = val.substring(0, val.indexOf("@@@"));
						valCode.add(valStr);
					}
		        	
		        	String replace = urlEncrypted;
		        	
		        	// Presence is checked in the original urlEncrypted, but replacement works on
		        	// the running result. Pairs therefore apply in index order, and a key changes
		        	// the text only if it was in the input and still survives the earlier
		        	// replacements.
		        	for (int j = 0; j < strCode.size(); j++){
		        		if (urlEncrypted.contains(strCode.get(j))) {
		        			replace = replace.replace(strCode.get(j), valCode.get(j)); 
		        		}	
					}
					//stop decrypt 
					return replace;
}

public static String newMethode2 (String voidDecode, String mirror) {
	String link = voidDecode;
	String lastPr = "";
	// The filter count is the number after the last @F plus one.
	String str = mirror.substring(mirror.lastIndexOf("@F")+2);
	String countF = str.substring(0, str.indexOf("@"));
	int count = Integer.parseInt(countF);
	count += 1;
	String [] replaceStr = new String[count];
	
	// optional filter parameters carry over to the following filters
	String s3 = "";
	String sp3 = null;
	String t3 = "";
	String tp3 = null;
	String n3 = "";
	int np3 = 0;
	
	String s4 = "";
	String sp4 = null;
	String t4 = "";
	String tp4 = null;
	String n4 = "";
	int np4 = 0;
	
	String s5 = "";
	String sp5 = null;
	String t5 = "";
	String tp5 = null;
	String n5 = "";
	int np5 = 0;
	
	String rs1 = "";
	String rsp1 = null;
	String rs2 = "";
	String rsp2 = null;
	String rs3 = "";
	String rsp3 = null;
	String rs4 = "";
	String rsp4 = null;
	String rs5 = "";
	String rsp5 = null;
	String rs6 = "";
	String rsp6 = null;
	
	String rall = "";
	String rallp = null;
	
	String sps = "";
	String spsp = null;
	String spn = "";
	int spnp = 0;
	String spf = "";
	String spfp = null;
	for (int i = 0; i < count; i++){
		//split filter
		replaceStr [i] = mirror.substring(mirror.indexOf("@F"+i)+4);
		replaceStr [i] = replaceStr [i].substring(0, replaceStr [i].indexOf("@"));
		// Each cut step pairs a type with a marker and an offset n. Type tin keeps the text from
		// the first occurrence of the marker plus n onward, and tln does the same from the last
		// occurrence. Type bin keeps the text before the first occurrence plus n, and bln the text
		// before the last occurrence plus n. Step 1 reads voidDecode, and each later step reads
		// the previous result.
		if (replaceStr [i].contains("$*1=")) {
			
			// The step 1 type runs from $*1= to #, its marker from #s1# to $*2, and the offsets
			// follow $*n1= and $*n2=. Take the text src="abc.mp4", with marker src=" and n1 5:
			// type tin gives abc.mp4", and then marker " with n2 0 and type bin gives abc.mp4.
			String t1 = replaceStr [i].substring(replaceStr [i].indexOf("$*1=")+4);
			String tp1 = t1.substring(0, t1.indexOf("#"));
			
			
			String s1 = replaceStr [i].substring(replaceStr [i].indexOf("#s1#")+4);
			String sp1 = s1.substring(0, s1.indexOf("$*2"));
			
			
			String t2 = replaceStr [i].substring(replaceStr [i].indexOf("$*2=")+4);
			String tp2 = t2.substring(0, t2.indexOf("#"));
			
			
			String s2 = replaceStr [i].substring(replaceStr [i].indexOf("#s2#")+4);
			String sp2 = s2.substring(0, s2.indexOf("#"));
			
			
			String n1 = replaceStr [i].substring(replaceStr [i].indexOf("$*n1=")+5);
			String np1 = n1.substring(0, n1.indexOf("$*n"));
			int n1i = Integer.parseInt(np1);
			
			
			String n2 = replaceStr [i].substring(replaceStr [i].indexOf("$*n2=")+5);
			String np2 = n2.substring(0, n2.indexOf("$*"));
			int n2i = Integer.parseInt(np2);
			
			
			// Each of steps 3 to 5 is read from its marker #sK#, its type $*K= and its offset
			// $*nK=, with the offset ending at the next $*.
			if(replaceStr [i].contains("#s3#")) {
				s3 = replaceStr [i].substring(replaceStr [i].indexOf("#s3#")+4);
				sp3 = s3.substring(0, s3.indexOf("#"));
				t3 = replaceStr [i].substring(replaceStr [i].indexOf("$*3=")+4);
				tp3 = t3.substring(0, t3.indexOf("#"));
				n3 = replaceStr [i].substring(replaceStr [i].indexOf("$*n3=")+5);
				np3 = Integer.parseInt(n3.substring(0, n3.indexOf("$*")));
			}
			
			if(replaceStr [i].contains("#s4#")) {
				s4 = replaceStr [i].substring(replaceStr [i].indexOf("#s4#")+4);
				sp4 = s4.substring(0, s4.indexOf("#"));
				t4 = replaceStr [i].substring(replaceStr [i].indexOf("$*4=")+4);
				tp4 = t4.substring(0, t4.indexOf("#"));
				n4 = replaceStr [i].substring(replaceStr [i].indexOf("$*n4=")+5);
				np4 = Integer.parseInt(n4.substring(0, n4.indexOf("$*")));
			}
			
			if(replaceStr [i].contains("#s5#")) {
				s5 = replaceStr [i].substring(replaceStr [i].indexOf("#s5#")+4);
				sp5 = s5.substring(0, s5.indexOf("#"));
				t5 = replaceStr [i].substring(replaceStr [i].indexOf("$*5=")+4);
				tp5 = t5.substring(0, t5.indexOf("#"));
				n5 = replaceStr [i].substring(replaceStr [i].indexOf("$*n5=")+5);
				np5 = Integer.parseInt(n5.substring(0, n5.indexOf("$*")));
			}
			
			// %rep1%, %rep2% and %rep3% each turn on one literal replacement pair: #rs1# by #rs2#,
			// #rs3# by #rs4#, and #rs5# by #rs6#. They apply in that order after the cut steps.
			if(replaceStr [i].contains("%rep1%")) {
				rs1 = replaceStr [i].substring(replaceStr [i].indexOf("#rs1#")+5);
				rsp1 = rs1.substring(0, rs1.indexOf("#"));
				rs2 = replaceStr [i].substring(replaceStr [i].indexOf("#rs2#")+5);
				rsp2 = rs2.substring(0, rs2.indexOf("#"));
			}
			if(replaceStr [i].contains("%rep2%")) {
				rs3 = replaceStr [i].substring(replaceStr [i].indexOf("#rs3#")+5);
				rsp3 = rs3.substring(0, rs3.indexOf("#"));
				rs4 = replaceStr [i].substring(replaceStr [i].indexOf("#rs4#")+5);
				rsp4 = rs4.substring(0, rs4.indexOf("#"));
			}
			if(replaceStr [i].contains("%rep3%")) {
				rs5 = replaceStr [i].substring(replaceStr [i].indexOf("#rs5#")+5);
				rsp5 = rs5.substring(0, rs5.indexOf("#"));
				rs6 = replaceStr [i].substring(replaceStr [i].indexOf("#rs6#")+5);
				rsp6 = rs6.substring(0, rs6.indexOf("#"));
			}
			
			// %repall% gives a regular expression after #rs#, and every match of it is removed
			// with replaceAll.
			if(replaceStr [i].contains("%repall%")) {
				rall = replaceStr [i].substring(replaceStr [i].indexOf("#rs#")+4);
				rallp = rall.substring(0, rall.indexOf("#"));
			}
			
			// %split% gives a regular expression after #sps# that splits the value. An optional
			// required prefix follows #spf# and an optional exact length follows #spn#. A length
			// of 0 counts as no length.
			if(replaceStr [i].contains("%split%")) {
				sps = replaceStr [i].substring(replaceStr [i].indexOf("#sps#")+5);
				spsp = sps.substring(0, sps.indexOf("#"));
				
				if(replaceStr [i].contains("#spn#")) {
					spn = replaceStr [i].substring(replaceStr [i].indexOf("#spn#")+5);
					spnp = Integer.parseInt(spn.substring(0, spn.indexOf("#")));
					
				}
				
				if(replaceStr [i].contains("#spf#")) {
					spf = replaceStr [i].substring(replaceStr [i].indexOf("#spf#")+5);
					spfp = spf.substring(0, spf.indexOf("#"));
					
				}
			}
			
			
			// Any exception in the steps, such as an out-of-range substring when a marker is
			// missing, ends this filter's processing. The value reached so far is still appended
			// below, or the raw filter text if step 1 did not complete.
			try {
			      if (tp1.contains("tin")) {
			    	  // The dynamic form applies to a two-character marker that contains | and
			    	  // occurs in voidDecode. On each pass it moves past the marker plus n1i+1
			    	  // characters and cuts at the next |. When that piece is all digits, it
			    	  // appends the piece to the marker and takes the combined text from offset
			    	  // n1i as the value.
			    	  if (sp1.contains("|") && sp1.length() == 2 && voidDecode.contains(sp1)) {
					    	for (int j = 0; j<voidDecode.split(Pattern.quote(sp1)).length-1; j++){
					    		link = link.substring(link.indexOf(sp1)+n1i+1);
					    		if (link.contains("|")) {
					    			link = link.substring(0, link.indexOf("|"));
					    			if (link.matches("[0-9]+")) {
					    				sp1 += link;
					    				replaceStr [i] = sp1.substring(sp1.indexOf(sp1)+n1i);
					    			}
					    		}
					    	}

			    	    //subst 1 second part dynamic
			    	  
			    }else{
			    	replaceStr [i] = voidDecode.substring(voidDecode.indexOf(sp1)+n1i);
			    }
			    }else if (tp1.contains("tln")) {
			    	replaceStr [i] = voidDecode.substring(voidDecode.lastIndexOf(sp1)+n1i);
			    }else if (tp1.contains("bin")) {
			    	replaceStr [i] = voidDecode.substring(0,voidDecode.indexOf(sp1)+n1i);
			    }else if (tp1.contains("bln")) {
			    	replaceStr [i] = voidDecode.substring(0,voidDecode.lastIndexOf(sp1)+n1i);
			    }
			      
			      
			      
				      // Types are matched with contains, tested in the order tin, tln, bin, bln. A
				      // type that matches none leaves the value unchanged for that step.
				      if (tp2.contains("tin")) {
					    	replaceStr [i] = replaceStr [i].substring(replaceStr [i].indexOf(sp2)+n2i);
					    }else if (tp2.contains("tln")) {
					    	replaceStr [i] = replaceStr [i].substring(replaceStr [i].lastIndexOf(sp2)+n2i);
					    }else if (tp2.contains("bin")) {
					    	replaceStr [i] = replaceStr [i].substring(0,replaceStr [i].indexOf(sp2)+n2i);
					    }else if (tp2.contains("bln")) {
					    	replaceStr [i] = replaceStr [i].substring(0,replaceStr [i].lastIndexOf(sp2)+n2i);
					    }
				    //subst 2 second part
					 
				    if (tp3 != null) { 
				    	 if (tp3.contains("tin")) {
						    	replaceStr [i] = replaceStr [i].substring(replaceStr [i].indexOf(sp3)+np3);
						    }else if (tp3.contains("tln")) {
						    	replaceStr [i] = replaceStr [i].substring(replaceStr [i].lastIndexOf(sp3)+np3);
						    }else if (tp3.contains("bin")) {
						    	replaceStr [i] = replaceStr [i].substring(0,replaceStr [i].indexOf(sp3)+np3);
						    }else if (tp3.contains("bln")) {
						    	replaceStr [i] = replaceStr [i].substring(0,replaceStr [i].lastIndexOf(sp3)+np3);
						    }
				      }
				      if (tp4 != null) { 
				    	  if (tp4.contains("tin")) {
						    	replaceStr [i] = replaceStr [i].substring(replaceStr [i].indexOf(sp4)+np4);
						    }else if (tp4.contains("tln")) {
						    	replaceStr [i] = replaceStr [i].substring(replaceStr [i].lastIndexOf(sp4)+np4);
						    }else if (tp4.contains("bin")) {
						    	replaceStr [i] = replaceStr [i].substring(0,replaceStr [i].indexOf(sp4)+np4);
						    }else if (tp4.contains("bln")) {
						    	replaceStr [i] = replaceStr [i].substring(0,replaceStr [i].lastIndexOf(sp4)+np4);
						    }
				      }
				      if (tp5 != null) {
				    	  if (tp5.contains("tin")) {
						    	replaceStr [i] = replaceStr [i].substring(replaceStr [i].indexOf(sp5)+np5);
						    }else if (tp5.contains("tln")) {
						    	replaceStr [i] = replaceStr [i].substring(replaceStr [i].lastIndexOf(sp5)+np5);
						    }else if (tp5.contains("bin")) {
						    	replaceStr [i] = replaceStr [i].substring(0,replaceStr [i].indexOf(sp5)+np5);
						    }else if (tp5.contains("bln")) {
						    	replaceStr [i] = replaceStr [i].substring(0,replaceStr [i].lastIndexOf(sp5)+np5);
						    }
					      }
						    
						    if (rsp1 != null) { 
				    	replaceStr [i] = replaceStr [i].replace(rsp1, rsp2);
				    	}
				    	  if (rsp3 != null) {
				    	replaceStr [i] = replaceStr [i].replace(rsp3, rsp4);
				    		}
				    	if (rsp5 != null) {
				    	replaceStr [i] = replaceStr [i].replace(rsp5, rsp6);
				    	}
				    	if (rallp != null) {
				    		replaceStr [i] = replaceStr [i].replaceAll(rallp, "");
				    	}
				    	// Each piece that passes the test overwrites the value, so the last
				    	// matching piece wins. If no piece passes, the value stays as it was
				    	// before the split.
				    	if (spsp != null) {
					    		String [] spl = replaceStr [i].split(spsp);
					    		// With neither a prefix nor a length set, no branch runs and the
					    		// split has no effect.
					    		if (spfp != null && spnp == 0) {
								    	for (int j = 0; j<spl.length; j++){
								    		if (spl[j].startsWith(spfp)){
								    	replaceStr [i] = spl[j];
								    }
								    }
					    		}else if (spfp == null && spnp != 0) {
							    	for (int j = 0; j<spl.length; j++){
							    		boolean si = spl[j].length() == spnp;
							    		if (si){
							    	replaceStr [i] = spl[j];
							    }
							    }
					    		}else if (spfp != null && spnp != 0) {
							    	for (int j = 0; j<spl.length; j++){
							    		if (spl[j].length() == spnp && spl[j].startsWith(spfp)){
							    	replaceStr [i] = spl[j];
							    }
							    }
					    		}
					    	}
			    } catch(Exception e) {}
		}
		// Literal filters and extracted results are both appended, so literal filters can place
		// fixed text between extracted parts.
		lastPr += replaceStr [i];
		// Resets the working copy so the next filter's dynamic form searches from the start of
		// voidDecode.
		link = voidDecode;
	}
	return  lastPr;
}
public static String postMethode1 (String voidDecode, String mirror) {
String counLt20 = mirror.substring(mirror.lastIndexOf("@F")+2);
String count = counLt20.substring(0, counLt20.indexOf("@"));
int coun = Integer.parseInt(count);
coun += 1;
String [] Lt2n = new String[coun];
String s3 = null;
String sp3 = null;
String t3 = null;
String tp3 = null;
String n3 = null;
int np3 = 0;
String s4 = "";
String sp4 = null;
String s5 = "";
String sp5 = null;
String t4 = "";
String tp4 = null;
String result = "";
for (int i = 0; i < coun; i++){
	Lt2n [i] = mirror.substring(mirror.indexOf("@F"+i)+4);
	Lt2n [i] = Lt2n [i].substring(0, Lt2n [i].indexOf("@"));
	if (Lt2n [i].contains("$*1=")) {
		String t1 = Lt2n [i].substring(Lt2n [i].indexOf("$*1=")+4);
		String tp1 = t1.substring(0, t1.indexOf("#"));
		String s1 = Lt2n [i].substring(Lt2n [i].indexOf("#s1#")+4);
		// The dynamic "|" form below reads from the unmodified voidDecode.
		String sp1 = s1.substring(0, s1.indexOf("$*2"));
		String t2 = Lt2n [i].substring(Lt2n [i].indexOf("$*2=")+4);
		String tp2 = t2.substring(0, t2.indexOf("#"));
		String s2 = Lt2n [i].substring(Lt2n [i].indexOf("#s2#")+4);
		String sp2 = s2.substring(0, s2.indexOf("#"));
		String n1 = Lt2n [i].substring(Lt2n [i].indexOf("$*n1=")+5);
		// Here the first offset ends at $*n, whereas postMethode2 and postMethode3 require $*n2.
		String np1 = n1.substring(0, n1.indexOf("$*n"));
		int n1i = Integer.parseInt(np1);
		String n2 = Lt2n [i].substring(Lt2n [i].indexOf("$*n2=")+5);
		String np2 = n2.substring(0, n2.indexOf("$*"));
		int n2i = Integer.parseInt(np2);
		if(Lt2n [i].contains("#s3#")) {
			 s3 = Lt2n [i].substring(Lt2n [i].indexOf("#s3#")+4);
			 sp3 = s3.substring(0, s3.indexOf("#"));
			 t3 = Lt2n [i].substring(Lt2n [i].indexOf("$*3=")+4);
			 tp3 = t3.substring(0, t3.indexOf("#"));
			 n3 = Lt2n [i].substring(Lt2n [i].indexOf("$*n3=")+5);
			 np3 = Integer.parseInt(n3.substring(0, n3.indexOf("$*")));
		}
		if(Lt2n [i].contains("#s4#")) {
			 s4 = Lt2n [i].substring(Lt2n [i].indexOf("#s4#")+4);
			 sp4 = s4.substring(0, s4.indexOf("#"));
			 s5 = Lt2n [i].substring(Lt2n [i].indexOf("#s5#")+4);
			 sp5 = s5.substring(0, s5.indexOf("#"));
			 t4 = Lt2n [i].substring(Lt2n [i].indexOf("$*4=")+4);
			 tp4 = t4.substring(0, t4.indexOf("#"));
		}
		
		try { 
		if (tp1.contains("tin")) {			  
	    	if (sp1.contains("|") && sp1.length() == 2 && voidDecode.contains(sp1)) {
	    				String st = voidDecode;
			    		// st walks a copy of voidDecode. The loop runs once for each split piece
			    		// minus one, splitting on the marker taken literally through
			    		// Pattern.quote.
			    		for (int v = 0; v<voidDecode.split(Pattern.quote(sp1)).length-1; v++){
			    	st = st.substring(st.indexOf(sp1)+n1i+1);
			    			if (st.contains("|")) {
				    			st = st.substring(0, st.indexOf("|"));
				        if (st.matches("[0-9]+")) {
				    			sp1 += st;
				    		Lt2n [i] = sp1.substring(sp1.indexOf(sp1)+n1i);
				    		}			    	
				        }
			    		}
			    	    //subst 1 second part dynamic
	    	}else{
		    	Lt2n [i] = voidDecode.substring(voidDecode.indexOf(sp1)+n1i);

		    }
	    }else if (tp1.contains("tln")) {
	    	Lt2n [i] = voidDecode.substring(voidDecode.lastIndexOf(sp1)+n1i);
	    }else if (tp1.contains("bin")) {
	    	Lt2n [i] = voidDecode.substring(0,voidDecode.indexOf(sp1)+n1i);
	    }else if (tp1.contains("bln")) {
	    	Lt2n [i] = voidDecode.substring(0,voidDecode.lastIndexOf(sp1)+n1i);
	    }
	      if (tp2.contains("tin")) {
		    	Lt2n [i] = Lt2n [i].substring(Lt2n [i].indexOf(sp2)+n2i);
		    }else if (tp2.contains("tln")) {
		    	Lt2n [i] = Lt2n [i].substring(Lt2n [i].lastIndexOf(sp2)+n2i);
		    }else if (tp2.contains("bin")) {
		    	Lt2n [i] = Lt2n [i].substring(0,Lt2n [i].indexOf(sp2)+n2i);
		    }else if (tp2.contains("bln")) {
		    	Lt2n [i] = Lt2n [i].substring(0,Lt2n [i].lastIndexOf(sp2)+n2i);
		    }
	    //subst 2 second part
	    if (tp3 != null) { 
	    	 if (tp3.contains("tin")) {
			    	Lt2n [i] = Lt2n [i].substring(Lt2n [i].indexOf(sp3)+np3);
			    }else if (tp3.contains("tln")) {
			    	Lt2n [i] = Lt2n [i].substring(Lt2n [i].lastIndexOf(sp3)+np3);
			    }else if (tp3.contains("bin")) {
			    	Lt2n [i] = Lt2n [i].substring(0,Lt2n [i].indexOf(sp3)+np3);
			    }else if (tp3.contains("bln")) {
			    	Lt2n [i] = Lt2n [i].substring(0,Lt2n [i].lastIndexOf(sp3)+np3);
			    }
	      }
	      // Step 4 runs only when its type contains reb, and it replaces every literal occurrence
	      // of the #s4# text with the #s5# text.
	      if (tp4 != null && !tp4.isEmpty()) {
	      if(tp4.contains("reb")) { Lt2n [i] = Lt2n [i].replace(sp4, sp5); }
	      }
	      }catch(Exception e) {}
		result += Lt2n [i];
	}else{result += Lt2n [i];}
	 
}
return result;
}
/**
 * Same filter pass as postMethode1, but it covers only the section between #Link1# and #Link2# and
 * has no dynamic | form for step 1. Step 3 and step 4 settings again carry over from one filter to
 * the next.
 */
public static String postMethode2 (String voidDecode, String mirror) {
String Lt2 = mirror.substring(mirror.indexOf("#Link1#")+7);
    Lt2 = Lt2.substring(0, Lt2.indexOf("#Link2#"));
String counLt20 = Lt2.substring(Lt2.lastIndexOf("@F")+2);
String count = counLt20.substring(0, counLt20.indexOf("@"));
int coun = Integer.parseInt(count);
coun += 1;
String [] Lt2n = new String[coun];
String t4 = "";
String tp4 = null;
String s4 = "";
String sp4 = null;
String s5 = "";
String sp5 = null;
String result = "";
String s3 = null;
String sp3 = null;
String t3 = null;
String tp3 = null;
String n3 = null;
int np3 = 0;
for (int i = 0; i < coun; i++){
	Lt2n [i] = Lt2.substring(Lt2.indexOf("@F"+i)+4);
	Lt2n [i] = Lt2n [i].substring(0, Lt2n [i].indexOf("@"));
	if (Lt2n [i].contains("$*1=")) {
		String t1 = Lt2n [i].substring(Lt2n [i].indexOf("$*1=")+4);
		String tp1 = t1.substring(0, t1.indexOf("#"));
		String s1 = Lt2n [i].substring(Lt2n [i].indexOf("#s1#")+4);
		String sp1 = s1.substring(0, s1.indexOf("$*2"));
		String t2 = Lt2n [i].substring(Lt2n [i].indexOf("$*2=")+4);
		String tp2 = t2.substring(0, t2.indexOf("#"));
		String s2 = Lt2n [i].substring(Lt2n [i].indexOf("#s2#")+4);
		String sp2 = s2.substring(0, s2.indexOf("#"));
		String n1 = Lt2n [i].substring(Lt2n [i].indexOf("$*n1=")+5);
		// The first offset must be followed by $*n2 in this method.
		String np1 = n1.substring(0, n1.indexOf("$*n2"));
		int n1i = Integer.parseInt(np1);
		String n2 = Lt2n [i].substring(Lt2n [i].indexOf("$*n2=")+5);
		String np2 = n2.substring(0, n2.indexOf("$*"));
		int n2i = Integer.parseInt(np2);
		if(Lt2n [i].contains("#s3#")) {
			s3 = Lt2n [i].substring(Lt2n [i].indexOf("#s3#")+4);
			sp3 = s3.substring(0, s3.indexOf("#"));
			t3 = Lt2n [i].substring(Lt2n [i].indexOf("$*3=")+4);
			tp3 = t3.substring(0, t3.indexOf("#"));
			n3 = Lt2n [i].substring(Lt2n [i].indexOf("$*n3=")+5);
			np3 = Integer.parseInt(n3.substring(0, n3.indexOf("$*")));
	}
	if(Lt2n [i].contains("#s4#")) {
		 s4 = Lt2n [i].substring(Lt2n [i].indexOf("#s4#")+4);
		 sp4 = s4.substring(0, s4.indexOf("#"));
		 s5 = Lt2n [i].substring(Lt2n [i].indexOf("#s5#")+4);
		 sp5 = s5.substring(0, s5.indexOf("#"));
		 t4 = Lt2n [i].substring(Lt2n [i].indexOf("$*4=")+4);
		 tp4 = t4.substring(0, t4.indexOf("#"));
	}
	
	try {
	      if (tp1.contains("tin")) {
		    	Lt2n [i] = voidDecode.substring(voidDecode.indexOf(sp1)+n1i);
		    }else if (tp1.contains("tln")) {
		    	Lt2n [i] = voidDecode.substring(voidDecode.lastIndexOf(sp1)+n1i);
		    }else if (tp1.contains("bin")) {
		    	Lt2n [i] = voidDecode.substring(0,voidDecode.indexOf(sp1)+n1i);
		    }else if (tp1.contains("bln")) {
		    	Lt2n [i] = voidDecode.substring(0,voidDecode.lastIndexOf(sp1)+n1i);
		    }
	      if (tp2.contains("tin")) {
		    	Lt2n [i] = Lt2n [i].substring(Lt2n [i].indexOf(sp2)+n2i);
		    }else if (tp2.contains("tln")) {
		    	Lt2n [i] = Lt2n [i].substring(Lt2n [i].lastIndexOf(sp2)+n2i);
		    }else if (tp2.contains("bin")) {
		    	Lt2n [i] = Lt2n [i].substring(0,Lt2n [i].indexOf(sp2)+n2i);
		    }else if (tp2.contains("bln")) {
		    	Lt2n [i] = Lt2n [i].substring(0,Lt2n [i].lastIndexOf(sp2)+n2i);
		    }
	    //subst 2 second part
	    if (tp3 != null && !tp3.isEmpty()) { 
	    	 if (tp3.contains("tin")) {
			    	Lt2n [i] = Lt2n [i].substring(Lt2n [i].indexOf(sp3)+np3);
			    }else if (tp3.contains("tln")) {
			    	Lt2n [i] = Lt2n [i].substring(Lt2n [i].lastIndexOf(sp3)+np3);
			    }else if (tp3.contains("bin")) {
			    	Lt2n [i] = Lt2n [i].substring(0,Lt2n [i].indexOf(sp3)+np3);
			    }else if (tp3.contains("bln")) {
			    	Lt2n [i] = Lt2n [i].substring(0,Lt2n [i].lastIndexOf(sp3)+np3);
			    }
	      }
	      if (tp4 == null || tp4.isEmpty()) {
	      }else{
	    	  if(tp4.contains("reb")) { Lt2n [i] = Lt2n [i].replace(sp4, sp5); }
	      }
	} catch(Exception e) {}
		result += Lt2n [i];
	}else{result += Lt2n [i];} 
}
	return result;
}
/**
 * Runs the postMethode2 filter pass over two sections and returns both results. The filters
 * between #Link1# and #Link2# build slot 0, and those between #Link2# and #Link3# build slot 1.
 * Both loops share the step 3 and step 4 variables, so a step set by a filter in the first section
 * still applies to filters in the second.
 */
public static String [] postMethode3 (String voidDecode, String mirror) {
	String Lt1 = mirror.substring(mirror.indexOf("#Link1#")+7);
	   Lt1 = Lt1.substring(0, Lt1.indexOf("#Link2#"));
	String Lt2 = mirror.substring(mirror.indexOf("#Link2#")+7);
	   Lt2 = Lt2.substring(0, Lt2.indexOf("#Link3#"));
	String [] result = new String[2];
	String counLt10 = Lt1.substring(Lt1.lastIndexOf("@F")+2);
	String count1 = counLt10.substring(0, counLt10.indexOf("@"));
	int coun1 = Integer.parseInt(count1);
	coun1 += 1;
	String [] Lt1n = new String[coun1];
	String counLt20 = Lt2.substring(Lt2.lastIndexOf("@F")+2);
	String count2 = counLt20.substring(0, counLt20.indexOf("@"));
	int coun2 = Integer.parseInt(count2);
	coun2 += 1;
	String [] Lt2n = new String[coun2];
	String s3 = null;
	String sp3 = null;
	String t3 = null;
	String tp3 = null;
	String n3 = null;
	int np3 = 0;
	String s4 = "";
	String sp4 = null;
	String s5 = "";
	String sp5 = null;
	String t4 = "";
	String tp4 = null;
	String result1 = "";
	for (int i = 0; i < coun1; i++){
		Lt1n [i] = Lt1.substring(Lt1.indexOf("@F"+i)+4);
		Lt1n [i] = Lt1n [i].substring(0, Lt1n [i].indexOf("@"));
		if (Lt1n [i].contains("$*1=")) {
			String t1 = Lt1n [i].substring(Lt1n [i].indexOf("$*1=")+4);
			String tp1 = t1.substring(0, t1.indexOf("#"));
			String s1 = Lt1n [i].substring(Lt1n [i].indexOf("#s1#")+4);
			String sp1 = s1.substring(0, s1.indexOf("$*2"));
			String t2 = Lt1n [i].substring(Lt1n [i].indexOf("$*2=")+4);
			String tp2 = t2.substring(0, t2.indexOf("#"));
			String s2 = Lt1n [i].substring(Lt1n [i].indexOf("#s2#")+4);
			String sp2 = s2.substring(0, s2.indexOf("#"));
			String n1 = Lt1n [i].substring(Lt1n [i].indexOf("$*n1=")+5);
			String np1 = n1.substring(0, n1.indexOf("$*n2"));
			int n1i = Integer.parseInt(np1);
			String n2 = Lt1n [i].substring(Lt1n [i].indexOf("$*n2=")+5);
			String np2 = n2.substring(0, n2.indexOf("$*"));
			int n2i = Integer.parseInt(np2);
			if(Lt1n [i].contains("#s3#")) {
				 s3 = Lt1n [i].substring(Lt1n [i].indexOf("#s3#")+4);
				 sp3 = s3.substring(0, s3.indexOf("#"));
				 t3 = Lt1n [i].substring(Lt1n [i].indexOf("$*3=")+4);
				 tp3 = t3.substring(0, t3.indexOf("#"));
				 n3 = Lt1n [i].substring(Lt1n [i].indexOf("$*n3=")+5);
				 np3 = Integer.parseInt(n3.substring(0, n3.indexOf("$*")));
			}
			if(Lt1n [i].contains("#s4#")) {
				 s4 = Lt1n [i].substring(Lt1n [i].indexOf("#s4#")+4);
				 sp4 = s4.substring(0, s4.indexOf("#"));
				 s5 = Lt1n [i].substring(Lt1n [i].indexOf("#s5#")+4);
				 sp5 = s5.substring(0, s5.indexOf("#"));
				 t4 = Lt1n [i].substring(Lt1n [i].indexOf("$*4=")+4);
				 tp4 = t4.substring(0, t4.indexOf("#"));
			}
			try {
		      if (tp1.contains("tin")) {
			    	Lt1n [i] = voidDecode.substring(voidDecode.indexOf(sp1)+n1i);
			    }else if (tp1.contains("tln")) {
			    	Lt1n [i] = voidDecode.substring(voidDecode.lastIndexOf(sp1)+n1i);
			    }else if (tp1.contains("bin")) {
			    	Lt1n [i] = voidDecode.substring(0,voidDecode.indexOf(sp1)+n1i);
			    }else if (tp1.contains("bln")) {
			    	Lt1n [i] = voidDecode.substring(0,voidDecode.lastIndexOf(sp1)+n1i);
			    }
		      if (tp2.contains("tin")) {
			    	Lt1n [i] = Lt1n [i].substring(Lt1n [i].indexOf(sp2)+n2i);
			    }else if (tp2.contains("tln")) {
			    	Lt1n [i] = Lt1n [i].substring(Lt1n [i].lastIndexOf(sp2)+n2i);
			    }else if (tp2.contains("bin")) {
			    	Lt1n [i] = Lt1n [i].substring(0,Lt1n [i].indexOf(sp2)+n2i);
			    }else if (tp2.contains("bln")) {
			    	Lt1n [i] = Lt1n [i].substring(0,Lt1n [i].lastIndexOf(sp2)+n2i);
			    }
		    //subst 2 second part
		    if (tp3 != null && !tp3.isEmpty()) { 
		    	 if (tp3.contains("tin")) {
				    	Lt1n [i] = Lt1n [i].substring(Lt1n [i].indexOf(sp3)+np3);
				    }else if (tp3.contains("tln")) {
				    	Lt1n [i] = Lt1n [i].substring(Lt1n [i].lastIndexOf(sp3)+np3);
				    }else if (tp3.contains("bin")) {
				    	Lt1n [i] = Lt1n [i].substring(0,Lt1n [i].indexOf(sp3)+np3);
				    }else if (tp3.contains("bln")) {
				    	Lt1n [i] = Lt1n [i].substring(0,Lt1n [i].lastIndexOf(sp3)+np3);
				    }
		      }
		      if (tp4 == null || tp4.isEmpty()) {
		      }else{
		    	  if(tp4.contains("reb")) { Lt1n [i] = Lt1n [i].replace(sp4, sp5); }
		      }
		} catch(Exception e) {}
			result1 += Lt1n [i];
		}else{result1 += Lt1n [i];}
		 // Rewritten after every filter, so the value left after the last filter is the full
		 // first-section result.
		 result [0] = result1;
	}
	// The second section starts from an empty result, but step settings left by the first section
	// remain in force.
	String result2 = "";
	for (int i = 0; i < coun2; i++){
		Lt2n [i] = Lt2.substring(Lt2.indexOf("@F"+i)+4);
		Lt2n [i] = Lt2n [i].substring(0, Lt2n [i].indexOf("@"));
		if (Lt2n [i].contains("$*1=")) {
			String t1 = Lt2n [i].substring(Lt2n [i].indexOf("$*1=")+4);
			String tp1 = t1.substring(0, t1.indexOf("#"));
			String s1 = Lt2n [i].substring(Lt2n [i].indexOf("#s1#")+4);
			String sp1 = s1.substring(0, s1.indexOf("$*2"));
			String t2 = Lt2n [i].substring(Lt2n [i].indexOf("$*2=")+4);
			String tp2 = t2.substring(0, t2.indexOf("#"));
			String s2 = Lt2n [i].substring(Lt2n [i].indexOf("#s2#")+4);
			String sp2 = s2.substring(0, s2.indexOf("#"));
			String n1 = Lt2n [i].substring(Lt2n [i].indexOf("$*n1=")+5);
			String np1 = n1.substring(0, n1.indexOf("$*n2"));
			int n1i = Integer.parseInt(np1);
			String n2 = Lt2n [i].substring(Lt2n [i].indexOf("$*n2=")+5);
			String np2 = n2.substring(0, n2.indexOf("$*"));
			int n2i = Integer.parseInt(np2);
			if(Lt2n [i].contains("#s3#")) {
				 s3 = Lt2n [i].substring(Lt2n [i].indexOf("#s3#")+4);
				 sp3 = s3.substring(0, s3.indexOf("#"));
				 t3 = Lt2n [i].substring(Lt2n [i].indexOf("$*3=")+4);
				 tp3 = t3.substring(0, t3.indexOf("#"));
				 n3 = Lt2n [i].substring(Lt2n [i].indexOf("$*n3=")+5);
				 np3 = Integer.parseInt(n3.substring(0, n3.indexOf("$*")));
			}
			if(Lt2n [i].contains("#s4#")) {
				 s4 = Lt2n [i].substring(Lt2n [i].indexOf("#s4#")+4);
				 sp4 = s4.substring(0, s4.indexOf("#"));
				 s5 = Lt2n [i].substring(Lt2n [i].indexOf("#s5#")+4);
				 sp5 = s5.substring(0, s5.indexOf("#"));
				 t4 = Lt2n [i].substring(Lt2n [i].indexOf("$*4=")+4);
				 tp4 = t4.substring(0, t4.indexOf("#"));
			}
			try {
		      if (tp1.contains("tin")) {
			    	Lt2n [i] = voidDecode.substring(voidDecode.indexOf(sp1)+n1i);
			    }else if (tp1.contains("tln")) {
			    	Lt2n [i] = voidDecode.substring(voidDecode.lastIndexOf(sp1)+n1i);
			    }else if (tp1.contains("bin")) {
			    	Lt2n [i] = voidDecode.substring(0,voidDecode.indexOf(sp1)+n1i);
			    }else if (tp1.contains("bln")) {
			    	Lt2n [i] = voidDecode.substring(0,voidDecode.lastIndexOf(sp1)+n1i);
			    }
		      if (tp2.contains("tin")) {
			    	Lt2n [i] = Lt2n [i].substring(Lt2n [i].indexOf(sp2)+n2i);
			    }else if (tp2.contains("tln")) {
			    	Lt2n [i] = Lt2n [i].substring(Lt2n [i].lastIndexOf(sp2)+n2i);
			    }else if (tp2.contains("bin")) {
			    	Lt2n [i] = Lt2n [i].substring(0,Lt2n [i].indexOf(sp2)+n2i);
			    }else if (tp2.contains("bln")) {
			    	Lt2n [i] = Lt2n [i].substring(0,Lt2n [i].lastIndexOf(sp2)+n2i);
			    }
		    //subst 2 second part
		    if (tp3 != null && !tp3.isEmpty()) { 
		    	 if (tp3.contains("tin")) {
				    	Lt2n [i] = Lt2n [i].substring(Lt2n [i].indexOf(sp3)+np3);
				    }else if (tp3.contains("tln")) {
				    	Lt2n [i] = Lt2n [i].substring(Lt2n [i].lastIndexOf(sp3)+np3);
				    }else if (tp3.contains("bin")) {
				    	Lt2n [i] = Lt2n [i].substring(0,Lt2n [i].indexOf(sp3)+np3);
				    }else if (tp3.contains("bln")) {
				    	Lt2n [i] = Lt2n [i].substring(0,Lt2n [i].lastIndexOf(sp3)+np3);
				    }
		      }
		      if (tp4 == null || tp4.isEmpty()) {
		      }else{
		    	  if(tp4.contains("reb")) { Lt2n [i] = Lt2n [i].replace(sp4, sp5); }
		      }
		} catch(Exception e) {}
			result2 += Lt2n [i];
		}else{result2 += Lt2n [i];}
		 // Rewritten after every filter, so the value left after the last filter is the full
		 // second-section result.
		 result [1] = result2;
	}
	return result;
}

}
