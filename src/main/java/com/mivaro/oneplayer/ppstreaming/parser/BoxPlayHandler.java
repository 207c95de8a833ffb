/*
 * Turns a play response in XML into a BoxPlayInfo by running a SAX parse with this handler as the
 * content handler. The constructor builds an empty bean tree, then startElement reads attributes
 * into it as tags open, and endElement stores text gathered by characters for the few tags whose
 * value is element text. preTag remembers the last opened container tag, so an item or url tag is
 * routed by the container it follows. An optional allowFt string drops file items whose ft is not
 * in it.
 */
package com.mivaro.oneplayer.ppstreaming.parser;

import android.text.TextUtils;

import com.mivaro.oneplayer.commonutils.control.model.BoxPlayInfo;
import com.mivaro.oneplayer.utils.ParseUtil;
import com.mivaro.oneplayer.utils.log.LogUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class BoxPlayHandler extends DefaultHandler
{
	public final String allowFt;
	/**
	 * Set only for the container tags listed at the end of startElement and never cleared in
	 * endElement, so it keeps its value until another listed tag opens.
	 */
	public String preTag;
	/**
	 * Replaced by a fresh builder on each start tag, so at an end tag it holds only the text seen
	 * since the most recent start tag.
	 */
	public StringBuilder sb;
	public BoxPlayInfo boxPlayInfo;
	/**
	 * The dt entry most recently added to the dt list; sh and bwt text is written into it.
	 */
	public BoxPlayInfo.DataBean.ProgramBean.MediaBean.DtBean dtBean;
	/**
	 * The ext attribute of the last url tag opened under logo, read again when that url tag
	 * closes.
	 */
	public String ext;

	public BoxPlayHandler(String allowFt){
		this.allowFt=allowFt;
		initBoxPlayInfo();
	}

	/**
	 * Creates the whole data, program, media, resource info and logo chain with empty lists up
	 * front, so the callbacks can chain getters and add to lists without null checks. Pay and
	 * service info are set only when a channel tag appears.
	 */
	private void initBoxPlayInfo() {
		boxPlayInfo = new BoxPlayInfo();
		BoxPlayInfo.DataBean dataBean = new BoxPlayInfo.DataBean();
		BoxPlayInfo.DataBean.ProgramBean programBean = new BoxPlayInfo.DataBean.ProgramBean();
		BoxPlayInfo.DataBean.ProgramBean.MediaBean mediaBean = new BoxPlayInfo.DataBean.ProgramBean.MediaBean();
		BoxPlayInfo.DataBean.ProgramBean.MediaBean.ResourceInfoBean resourceInfoBean = new BoxPlayInfo.DataBean.ProgramBean.MediaBean.ResourceInfoBean();
		resourceInfoBean.setItem(new ArrayList<BoxPlayInfo.DataBean.ProgramBean.MediaBean.ResourceInfoBean.ItemBean>());
		mediaBean.setResourceInfo(resourceInfoBean);
		mediaBean.setDtList(new ArrayList<BoxPlayInfo.DataBean.ProgramBean.MediaBean.DtBean>());
		mediaBean.setPoint(new ArrayList<BoxPlayInfo.DataBean.ProgramBean.MediaBean.PointBean>());
		BoxPlayInfo.DataBean.ProgramBean.LogoBean logoBean = new BoxPlayInfo.DataBean.ProgramBean.LogoBean();
		logoBean.setItem(new ArrayList<BoxPlayInfo.DataBean.ProgramBean.LogoBean.ItemBean>());
		programBean.setLogo(logoBean);
		programBean.setMedia(mediaBean);
		dataBean.setProgram(programBean);
	    boxPlayInfo.setData(dataBean);
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException{
		// sb is null until the first start tag, so text before it is dropped.
		if(sb != null)
			sb.append(ch, start, length);
	}
	
	@Override
	public void endDocument() throws SAXException
	{
		
	}
	
	@Override
	public void endElement(String uri, String localName, String name) throws SAXException
	{

		// A parser that is not namespace aware can report an empty localName, so the qualified
		// name is used instead.
		if(localName.length() <= 0)
			localName = name;
		if(sb == null)
			return;
		// Because sh and bwt are not container tags, preTag stays "dt" while they are read, and
		// their text lands in the current dtBean.
		if(preTag != null && "dt".equalsIgnoreCase(preTag) && dtBean!=null)
		{			
			if("sh".equalsIgnoreCase(localName))
			{
				dtBean.setSh(sb.toString().trim());
			}
			else if("bwt".equalsIgnoreCase(localName))
			{
				dtBean.setBwt(ParseUtil.parseInt(sb.toString().trim()));
			}
		}
		else if ("logo".equalsIgnoreCase(preTag)&&"url".equalsIgnoreCase(localName)&&ext!=null){
			BoxPlayInfo.DataBean.ProgramBean.LogoBean.ItemBean itemBean=new BoxPlayInfo.DataBean.ProgramBean.LogoBean.ItemBean();
			itemBean.setExt(ext);
			itemBean.setUrl(sb.toString().trim());
			boxPlayInfo.getData().getProgram().getLogo().getItem().add(itemBean);
		}
	}


	/**
	 * Returns null on empty input or on any parse error, otherwise the bean tree filled during the
	 * parse. The tree is built once in the constructor, so a second call on the same handler adds
	 * to the lists left by the first.
	 */
	public BoxPlayInfo parseXMLfromOldPlay(String xmlStr){
		if(TextUtils.isEmpty(xmlStr))
			return null;
		try
		{
			// Stored before parsing, so the raw string is on the bean even if the parse later
			// fails.
			boxPlayInfo.rawPlayString=xmlStr;
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();		
			xr.setContentHandler(this);	 
			// never fetch external entities
			xr.setEntityResolver(new EntityResolver() {
				@Override
				public InputSource resolveEntity(String publicId, String systemId) {
					return new InputSource(new StringReader(""));
				}
			});
			// getBytes() encodes with the platform default charset, and the parser then reads
			// those bytes as an InputSource.
			ByteArrayInputStream xmlByteArrayStream = new ByteArrayInputStream(xmlStr.getBytes());
			InputSource source = new InputSource(xmlByteArrayStream);
			xr.parse(source);
		}
		catch (SAXException e)
		{
			LogUtils.error("ppStreaming: parse XML Play error: " + e.getMessage());
			return null;
		}
		catch (ParserConfigurationException e)
		{
			LogUtils.error("ppStreaming: parse XML Play error: " + e.getMessage());
			return null;
		}
		catch (IOException e)
		{
			LogUtils.error("ppStreaming: parse XML Play error: " + e.getMessage());
			return null;
		}
		return boxPlayInfo;
	}
	
	@Override
	public void startElement(String url, String localName, String name, Attributes attributes) throws SAXException
	{	
		String curTag = localName;
		if(TextUtils.isEmpty(curTag))
			curTag = name;
		// The error tag carries a code and message that are copied onto the top-level bean.
		if("error".equalsIgnoreCase(curTag))
		{
			String code = attributes.getValue("code");

			int errorCode = ParseUtil.parseInt(code);
			boxPlayInfo.setCode(errorCode);
			boxPlayInfo.setMessage(attributes.getValue("message"));
		}
		else if("channel".equalsIgnoreCase(curTag))
		{			
			boxPlayInfo.getData().getProgram().setId(ParseUtil.parseLong(attributes.getValue("id")));
			boxPlayInfo.getData().getProgram().setHjId(ParseUtil.parseLong(attributes.getValue("hjid")));
			boxPlayInfo.getData().getProgram().getMedia().setDuration(ParseUtil.parseInt(attributes.getValue("dur")));
			int vt = ParseUtil.parseInt(attributes.getValue("vt"));
			boxPlayInfo.getData().getProgram().setVt(vt);
			// The start time depends on vt. For vt 3, olt is multiplied by 1000, so olt 5 gives
			// 5000. For vt 0 or 4, sectionStart and sectionEnd are copied as is. For other vt
			// values, start and end are not set.
			if(vt == 3)			
				boxPlayInfo.getData().getProgram().setStart(ParseUtil.parseLong(attributes.getValue("olt")) * 1000);
			else if (vt == 0||vt == 4){
				boxPlayInfo.getData().getProgram().setStart(ParseUtil.parseLong(attributes.getValue("sectionStart")));
				boxPlayInfo.getData().getProgram().setEnd(ParseUtil.parseLong(attributes.getValue("sectionEnd")));
			}
			boxPlayInfo.getData().getProgram().setNm(attributes.getValue("nm"));
			boxPlayInfo.getData().getProgram().setCoverPic(attributes.getValue("mv"));
			boxPlayInfo.getData().getProgram().setTbcId(ParseUtil.parseInt(attributes.getValue("tbcid")));
			boxPlayInfo.getData().getProgram().setPn(attributes.getValue("pno"));
			boxPlayInfo.getData().getProgram().setHasDrm(ParseUtil.parseInt(attributes.getValue("hasDrm")));

			BoxPlayInfo.DataBean.ProgramBean.PayBean payBean=new BoxPlayInfo.DataBean.ProgramBean.PayBean();
			payBean.setPt(ParseUtil.parseInt(attributes.getValue("pt")));
			payBean.setFd(ParseUtil.parseInt(attributes.getValue("fd")));
			boxPlayInfo.getData().getProgram().setPay(payBean);
			BoxPlayInfo.ServiceInfoBean serviceInfoBean = new BoxPlayInfo.ServiceInfoBean();
			// ts is scaled by 1000 the same way, so ts 12 gives 12000.
			serviceInfoBean.setTs(ParseUtil.parseLong(attributes.getValue("ts")) * 1000);
            boxPlayInfo.setServiceInfo(serviceInfoBean);
		}
		else if("point".equalsIgnoreCase(curTag))
		{}
		else if(preTag != null && "point".equalsIgnoreCase(preTag) && "item".equalsIgnoreCase(curTag))
		{
			BoxPlayInfo.DataBean.ProgramBean.MediaBean.PointBean pointBean = new BoxPlayInfo.DataBean.ProgramBean.MediaBean.PointBean();
			pointBean.setType(ParseUtil.parseInt(attributes.getValue("type")));
			pointBean.setTime(ParseUtil.parseLong(attributes.getValue("time")));
			pointBean.setTitle(attributes.getValue("title"));
			if (boxPlayInfo.getData().getProgram().getMedia().getPoint()!=null){
				boxPlayInfo.getData().getProgram().getMedia().getPoint().add(pointBean);
			}
		}
		else if("file".equalsIgnoreCase(curTag))
		{}
		else if(preTag != null && "file".equalsIgnoreCase(preTag)&& "item".equalsIgnoreCase(curTag))
		{
			BoxPlayInfo.DataBean.ProgramBean.MediaBean.ResourceInfoBean.ItemBean itemBean = new BoxPlayInfo.DataBean.ProgramBean.MediaBean.ResourceInfoBean.ItemBean();
			itemBean.setBitrate(ParseUtil.parseInt(attributes.getValue("bitrate")));
			itemBean.setFt(ParseUtil.parseInt(attributes.getValue("ft")));
			itemBean.setRid(attributes.getValue("rid"));
			itemBean.setWatch(ParseUtil.parseInt(attributes.getValue("watch")));
			itemBean.setWidth(ParseUtil.parseInt(attributes.getValue("width")));
			itemBean.setHeight(ParseUtil.parseInt(attributes.getValue("height")));
			itemBean.setVip(ParseUtil.parseInt(attributes.getValue("vip")));
			itemBean.setFileSize(ParseUtil.parseInt(attributes.getValue("filesize")));
			itemBean.setFormat(attributes.getValue("format"));
			itemBean.setDrm(ParseUtil.parseInt(attributes.getValue("drm")));
			itemBean.setToken(attributes.getValue("token"));
			// All attributes are already copied before this check, but a filtered item is
			// discarded.
			if(!TextUtils.isEmpty(attributes.getValue("ft"))){//转码，转ftn

				// contains is a substring test. For example, allowFt "1,2" keeps ft "1" and drops
				// ft "0". The early return also skips the sb reset at the end, so text keeps
				// adding to the previous builder.
				if (!TextUtils.isEmpty(allowFt)){
					if (!allowFt.contains(attributes.getValue("ft")))
						return;
				}
				// Only ft values 0 to 3 get a display name in ftn; any other value leaves ftn
				// unset but the item is still added.
				if (attributes.getValue("ft").equals("0")){
					itemBean.setFtn("标清");
				}else if (attributes.getValue("ft").equals("1")){
					itemBean.setFtn("高清");

				}else if (attributes.getValue("ft").equals("2")){
					itemBean.setFtn("超清");

				}else if (attributes.getValue("ft").equals("3")){
					itemBean.setFtn("蓝光");

				}
			}
			boxPlayInfo.getData().getProgram().getMedia().getResourceInfo().getItem().add(itemBean);
		}
		else if("stream".equalsIgnoreCase(curTag))
		{}
		else if(preTag != null && "stream".equalsIgnoreCase(preTag) && "item".equalsIgnoreCase(curTag))
		{
			BoxPlayInfo.DataBean.ProgramBean.MediaBean.ResourceInfoBean.ItemBean itemBean = new BoxPlayInfo.DataBean.ProgramBean.MediaBean.ResourceInfoBean.ItemBean();
			itemBean.setBitrate(ParseUtil.parseInt(attributes.getValue("bitrate")));
			itemBean.setFt(ParseUtil.parseInt(attributes.getValue("ft")));
			itemBean.setRid(attributes.getValue("rid"));
			itemBean.setWatch(ParseUtil.parseInt(attributes.getValue("watch")));
			itemBean.setWidth(ParseUtil.parseInt(attributes.getValue("width")));
			itemBean.setHeight(ParseUtil.parseInt(attributes.getValue("height")));
			itemBean.setVip(ParseUtil.parseInt(attributes.getValue("vip")));
			itemBean.setFileSize(ParseUtil.parseInt(attributes.getValue("filesize")));
			itemBean.setFormat(attributes.getValue("format"));
			boxPlayInfo.getData().getProgram().getMedia().getResourceInfo().getItem().add(itemBean);
		}
		else if("dt".equalsIgnoreCase(curTag))
		{
			// A new dt entry is added to the list as soon as the tag opens, so its sh and bwt
			// fields stay unset if those children are missing.
			dtBean = new BoxPlayInfo.DataBean.ProgramBean.MediaBean.DtBean();
			boxPlayInfo.getData().getProgram().getMedia().getDtList().add(dtBean);
		}else if ("logo".equalsIgnoreCase(curTag)){
			boxPlayInfo.getData().getProgram().getLogo().setAlign(attributes.getValue("align"));
			boxPlayInfo.getData().getProgram().getLogo().setAx(attributes.getValue("ax"));
			boxPlayInfo.getData().getProgram().getLogo().setAy(attributes.getValue("ay"));
			boxPlayInfo.getData().getProgram().getLogo().setWidth(attributes.getValue("width"));

		}else if ("logo".equalsIgnoreCase(preTag)&&"url".equalsIgnoreCase(curTag)){
				ext=attributes.getValue("ext");
			}
		// Runs for every start tag that reaches this point, which gives each element its own text
		// buffer for endElement.
		sb = new StringBuilder();
		// Only these tags become preTag, so item, url, sh and bwt never replace the container they
		// sit in.
		if("file".equalsIgnoreCase(curTag) ||
			"channel".equalsIgnoreCase(curTag) ||
			"dt".equalsIgnoreCase(curTag) ||
			"drag".equalsIgnoreCase(curTag) ||
			"stream".equalsIgnoreCase(curTag) ||
			"point".equalsIgnoreCase(curTag) ||
			"logo".equalsIgnoreCase(curTag) ||
			"drag".equalsIgnoreCase(curTag) ||
			"e".equalsIgnoreCase(curTag)  ||
			"lang".equalsIgnoreCase(curTag)  ||
			"itemList".equalsIgnoreCase(curTag))
		{
			preTag = curTag;
		}
	}
}
