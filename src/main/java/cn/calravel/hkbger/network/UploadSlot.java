package cn.calravel.hkbger.network;

import java.util.List;

/*
"slot_id" : 1,
"frame" : "2.16~5.16 1.15~3.15",
"material" : [
	{
	"line" : 1,
	"flag" : "photo-1",
	"file_name" : "i12345678.jpg",
	"md5" : "",
	"material_type" : 1,
	"is_mute" : 0,
	"text" : "我在这里是你一个人的",
	"path_line" : 0
	},
	{
	"line" : 2,
	"flag" : "photo-2",
	"file_name" : "i12345678.jpg",
	"md5" : "",
	"material_type" : 1,
	"is_mute" : 0,
	"text" : "",
	"path_line" : 0
	}
]
}
 */
public class UploadSlot {
    public int slot_id;
    public String frame;
    /**
     * One entry per material object in the sample; frame stays one raw string and is not split
     * here.
     */
    public List<UploadMaterial> material;
}
