/*
 * Retrofit endpoints, each a POST relative to base_url that returns an RxJava Observable. Calls
 * that take a dto send it as a Gson JSON body, while pay sends none. Replies with a payload use
 * DataResponse; the others use plain ApiResponse.
 */
package com.zr.compass.net;

import com.zr.compass.net.common.dto.DeleteUserBySelfDto;
import com.zr.compass.net.common.dto.FeedBackDto;
import com.zr.compass.net.common.dto.LoginDto;
import com.zr.compass.net.common.dto.MergeFeatureFromOrderDto;
import com.zr.compass.net.common.vo.LoginVO;
import com.zr.compass.net.common.vo.UserFeatureVO;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

import java.util.List;

public interface ApiService {

    @POST("login")
    Observable<DataResponse<LoginVO>> login(@Body LoginDto dto);

    @POST("deleteUserBySelf")
    Observable<ApiResponse> deleteUserBySelf(@Body DeleteUserBySelfDto dto);

    @POST("mergeFeatureFromOrder")
    Observable<DataResponse<List<UserFeatureVO>>> mergeFeatureFromOrder(@Body MergeFeatureFromOrderDto dto);

    @POST("pay")
    Observable<DataResponse<List<UserFeatureVO>>> pay();

    @POST("feedback")
    Observable<ApiResponse> feedback(@Body FeedBackDto dto);
}
