package com.sellarel.doctor.api;

import com.google.gson.JsonObject;
import com.sellarel.doctor.bean.MessageIdBean;
import com.sellarel.doctor.team.education.bean.Article;
import com.sellarel.framework.task.TaskResult;

import f.b.c_2;
import f.b.e_2;
import f.b.o;
import g.d_2;

import java.util.List;

public interface EducationApi {

    /**
     * 医生标签
     */
    @o(a = "/doctor/educationTags")
    d_2<List<String>> getEducationTags();

    /**
     * 搜索文章 (标签, 关键字)
     */
    @e_2
    @o(a = "/doctor/educationSearch")
    d_2<List<Article>> searchEducation(@c_2(a = "access_token") String token,
                                                         @c_2(a = "serviceid") int serviceid, @c_2(a = "keyword") String keyword,
                                                         @c_2(a = "tag") String tag, @c_2(a = "limit") Integer limit,
                                                         @c_2(a = "offset") Integer offset);

    /**
     * 修改服务的医生信息
     */
    @e_2
    @o(a = " /doctor/serviceDoctorEdit")
    d_2<TaskResult> editServiceDoctor(@c_2(a = "access_token") String token,
                                                         @c_2(a = "serviceid") int serviceid, @c_2(a = "tags") String tags);

    /**
     * 收藏文章
     */
    @e_2
    @o(a = "/doctor/articleCollect")
    d_2<TaskResult> collectArticle(@c_2(a = "access_token") String token,
                                                     @c_2(a = "serviceid") int serviceId, @c_2(a = "articleid") int articleId,
                                                     @c_2(a = "delete") String delete);

    /**
     * Returns a raw JsonObject; the caller reads the fields itself.
     */
    @e_2
    @o(a = "/doctor/serviceDoctor")
    d_2<JsonObject> getServiceDoctor(@c_2(a = "access_token") String token,
                                          @c_2(a = "serviceid") Integer serviceid
    );

    /**
     * 发送教育文章
     */
    @e_2
    @o(a = "/doctor/sendEducation")
    d_2<MessageIdBean> sendEducation(@c_2(a = "access_token") String token,
                                                      @c_2(a = "messageid") Integer messageid,
                                                      @c_2(a = "syncid") String syncid,
                                                      @c_2(a = "serviceid") Integer serviceid,
                                                      @c_2(a = "articleid") Integer articleid,
                                                      @c_2(a = "isgroup") String isgroup);
}
