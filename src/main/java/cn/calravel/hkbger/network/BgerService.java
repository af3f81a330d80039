/*
 * Declares the backend's HTTP API as a Retrofit service interface, with one annotated method per
 * endpoint and paths resolved against the base URL of the Retrofit instance that builds it. Each
 * method only returns a Call, and no request is sent until the caller runs execute() or enqueue()
 * on it. A Call runs once, so a retry needs clone(). Request data goes out in one of three shapes:
 * a model serialized by the configured converter through @Body, form fields under @FormUrlEncoded,
 * or multipart parts. Nearly every response is decoded into the generic Result wrapper; the
 * location list and the version lookup use other response types.
 */
package cn.calravel.hkbger.network;

import cn.calravel.hkbger.bean.AudioType;
import cn.calravel.hkbger.bean.BaseSearchRangeRequest;
import cn.calravel.hkbger.bean.BindGoogleBean;
import cn.calravel.hkbger.bean.BindingThird;
import cn.calravel.hkbger.bean.CityEntity;
import cn.calravel.hkbger.bean.ForwardData;
import cn.calravel.hkbger.bean.Register;
import cn.calravel.hkbger.bean.RequestRewardAdBean;
import cn.calravel.hkbger.bean.RestoreModel;
import cn.calravel.hkbger.bean.RestoreUserDataBean;
import cn.calravel.hkbger.bean.RewardAdConfig;
import cn.calravel.hkbger.bean.UploadHeadImg;
import cn.calravel.hkbger.bean.make.BaseAudioInfo;
import cn.calravel.hkbger.bean.make.SingleAudioInfo;
import cn.calravel.hkbger.bean.make.server_data.HkTemplateInfo;
import cn.calravel.hkbger.bean.make.upload_data.HkUploadProjectInfo;
import cn.calravel.hkbger.network.requestBean.AddUserActionModel;
import cn.calravel.hkbger.network.requestBean.AppEvaluationInfo;
import cn.calravel.hkbger.network.requestBean.BaseRequestModel;
import cn.calravel.hkbger.network.requestBean.BaseRequestUserProjectModel;
import cn.calravel.hkbger.network.requestBean.EditRequestModel;
import cn.calravel.hkbger.network.requestBean.FireBaseToken;
import cn.calravel.hkbger.network.requestBean.HandleFallGoodsOrderBean;
import cn.calravel.hkbger.network.requestBean.PushMultiRequestModel;
import cn.calravel.hkbger.network.requestBean.PushSingleRequestModel;
import cn.calravel.hkbger.network.requestBean.RegisterReqModel;
import cn.calravel.hkbger.network.requestBean.RequestAudioInfoModel;
import cn.calravel.hkbger.network.requestBean.RequestAudioListModel;
import cn.calravel.hkbger.network.requestBean.RequestAudioPlayInfoModel;
import cn.calravel.hkbger.network.requestBean.RequestBaseFallTempletItemModel;
import cn.calravel.hkbger.network.requestBean.RequestBatchDeleteModel;
import cn.calravel.hkbger.network.requestBean.RequestBindingEmailModel;
import cn.calravel.hkbger.network.requestBean.RequestBindingPhone2Model;
import cn.calravel.hkbger.network.requestBean.RequestBindingThirdModel;
import cn.calravel.hkbger.network.requestBean.RequestDeletePublicModel;
import cn.calravel.hkbger.network.requestBean.RequestFindSameResponseItemModel;
import cn.calravel.hkbger.network.requestBean.RequestGetDraftDataModel;
import cn.calravel.hkbger.network.requestBean.RequestGetGpsLocationModel;
import cn.calravel.hkbger.network.requestBean.RequestGetPayVipListModel;
import cn.calravel.hkbger.network.requestBean.RequestGetTemplateListBtTagModel;
import cn.calravel.hkbger.network.requestBean.RequestGetWorksShareInfoModel;
import cn.calravel.hkbger.network.requestBean.RequestModifyChannel;
import cn.calravel.hkbger.network.requestBean.RequestModifyDraftModel;
import cn.calravel.hkbger.network.requestBean.RequestModifySettingModel;
import cn.calravel.hkbger.network.requestBean.RequestOutputPiece;
import cn.calravel.hkbger.network.requestBean.RequestProjectJobModel;
import cn.calravel.hkbger.network.requestBean.RequestPublicItemDataModel;
import cn.calravel.hkbger.network.requestBean.RequestPublicMyProjectModel;
import cn.calravel.hkbger.network.requestBean.RequestRefreshTokenModel;
import cn.calravel.hkbger.network.requestBean.RequestRegisterModel;
import cn.calravel.hkbger.network.requestBean.RequestReportProjectModel;
import cn.calravel.hkbger.network.requestBean.RequestResetPasswordModel;
import cn.calravel.hkbger.network.requestBean.RequestSetFavouriteModel;
import cn.calravel.hkbger.network.requestBean.RequestSlideMenuTypeModel;
import cn.calravel.hkbger.network.requestBean.RequestSmsCodeLoginAccountModel;
import cn.calravel.hkbger.network.requestBean.RequestTempletInfoModel;
import cn.calravel.hkbger.network.requestBean.RequestThirdRegisterModel;
import cn.calravel.hkbger.network.requestBean.RequestTradeAppPayModel;
import cn.calravel.hkbger.network.requestBean.RequestUploadStateModel;
import cn.calravel.hkbger.network.requestBean.RequestUploadUserDebugModel;
import cn.calravel.hkbger.network.requestBean.RequestVerificationModel;
import cn.calravel.hkbger.network.requestBean.RequestWorksFallItemDataModel;
import cn.calravel.hkbger.network.requestBean.RequestWorksGenerateItemDataModel;
import cn.calravel.hkbger.network.requestBean.ThirdGoodsStatisticsBean;
import cn.calravel.hkbger.network.requestBean.UpdateGuideModel;
import cn.calravel.hkbger.network.requestBean.UpdateVideoModel;
import cn.calravel.hkbger.network.requestBean.WatchVideoStart;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Unless eager validation is enabled on the Retrofit builder, each method's annotations are parsed
 * the first time it is invoked on the proxy. A bad annotation combination added here therefore
 * shows up as an IllegalArgumentException at call time, not at startup.
 */
public interface BgerService {

    /**
     * Takes only a LoginDeviceModel. It answers with the same LoginAccount type as the email,
     * reset, third-party and token-refresh endpoints below, so one response handler can serve all
     * of them.
     */
    @POST("LoginV2/LoginWithDeviceId")
    Call<Result<LoginAccount>> visitorLoginv2(@Body LoginDeviceModel requestModel);

    @POST("SmsValidate/Register")
    Call<Result<Register>> register(@Body RequestRegisterModel requestModel);

    @POST("LoginV1/SignByEmail")
    Call<Result<LoginAccount>> registerByEmail(@Body RegisterReqModel requestModel);

    /**
     * There are no parameters, so Retrofit sends this POST with a zero-length body. The request
     * carries nothing of its own beyond the URL and any headers on the client.
     */
    @POST("User/Education")
    Call<Result<List<EducationType>>> getEducationType();

    @POST("User/Income")
    Call<Result<List<IncomeType>>> getIncomeType();

    @FormUrlEncoded
    @POST("UserV1/GetIndustryList")
    Call<Result<List<IndustryType>>> getIndustryType(@Field("type") int type);

    @POST("LoginV1/LogInOrSignInByEmail")
    Call<Result<LoginAccount>> logInOrSignInByEmail(@Body RequestSmsCodeLoginAccountModel requestModel);

    @POST("LoginV1/ResetPasswordAndLogin")
    Call<Result<LoginAccount>> resetPasswordAndLogin(@Body RequestResetPasswordModel requestModel);

    @POST("AudioV1/GetAudioTypeList")
    Call<Result<List<AudioType>>> getAudioTypeList(@Body BaseRequestModel requestModel);

    @POST("LoginV1/GetEmailValidateCode")
    Call<Result<Object>> getEmailValidateCode(@Body RequestVerificationModel requestModel);

    /**
     * Returns a LoginAccount like the login endpoints rather than a bare token, so a refresh
     * result has the same shape as a fresh login.
     */
    @POST("LoginV1/RefreshToken")
    Call<Result<LoginAccount>> refreshToken(@Body RequestRefreshTokenModel requestModel);

    @POST("AudioV1/GetAudioInfo")
    Call<Result<SingleAudioInfo>> audioInfo(@Body RequestAudioInfoModel requestModel);

    @POST("AudioV1/GetAudioList")
    Call<Result<List<BaseAudioInfo>>> audioList(@Body RequestAudioListModel requestModel);

    @POST("BannerV1/BannerList")
    Call<Result<List<Banner>>> bannerList(@Body BaseRequestModel requestModel);

    /**
     * The body is a RequestTempletInfoModel, and the reply is decoded straight into
     * HkTemplateInfo, the server-side template type imported from the make.server_data package.
     */
    @POST("TemplateV1/GetTemplateInfo")
    Call<Result<HkTemplateInfo>> templetInfo(@Body RequestTempletInfoModel requestModel);

    @POST("FallTemplateV1/GetModelTagList")
    Call<Result<List<HorizontalType>>> getAllModelTagList(@Body AllTagModel requestModel);

    @POST("FallTemplateV1/GetDrawerModelTagList")
    Call<Result<List<SlideMenuType>>> getDrawerTagList(@Body RequestSlideMenuTypeModel requestModel);

    @POST("VipConfigV1/GetUserVipConfig")
    Call<Result<UserVipConfig>> getUserVipConfig(@Body BaseRequestModel requestModel);

    /**
     * Shares RequestGetTemplateListBtTagModel with getPublicListByTag. The same model object can
     * feed either endpoint, but this one yields template items while the other yields public
     * items.
     */
    @POST("FallTemplateV1/GetTemplateListByTag")
    Call<Result<List<BaseFallTempletItem>>> getTemplateListBtTag(@Body RequestGetTemplateListBtTagModel model);

    /**
     * Multipart: the RequestBody goes out as a part named "description" with its own content type.
     * The file part has no name in the annotation, so it must be a MultipartBody.Part that carries
     * its own name and filename. uploadProjectFiles, uploadHeadImg and uploadCoverFile use the
     * same two-part shape.
     */
    @POST("UserProjectV21/ChangeNewProjectCover")
    @Multipart
    Call<Result<Object>> changeNewProjectCover(@Part("description") RequestBody description,
                                                          @Part MultipartBody.Part file);

    @POST("UserProjectV1/UploadProjectFile")
    @Multipart
    Call<Result<UploadProjectFile>> uploadProjectFiles(@Part("description") RequestBody description,
                                                     @Part MultipartBody.Part file);

    @POST("UserV1/UploadHeadImg")
    @Multipart
    Call<Result<UploadHeadImg>> uploadHeadImg(@Part("description") RequestBody description,
                                                      @Part MultipartBody.Part file);

    /**
     * Like several delete and statistics calls, the payload is decoded as a plain String inside
     * Result rather than as a typed bean.
     */
    @POST("WorksV1/DeleteAllExpireProjects")
    Call<Result<String>> deleteAllExpireWorks(@Body RequestBatchDeleteModel requestModel);

    @POST("UserV1/GetMySettings")
    Call<Result<Setting>> setting(@Body BaseRequestModel requestModel);

    @POST("WorksV1/DeleteProject")
    Call<Result<Object>> deleteProject(@Body RequestProjectJobModel requestModel);

    @POST("FallTemplateV20/GetPublicListByTag")
    Call<Result<List<PublicItemData>>> getPublicListByTag(@Body RequestGetTemplateListBtTagModel model);

    /**
     * Sends the whole HkUploadProjectInfo as the JSON body. The UploadProject it returns is the
     * same type that getProjectRenderInfo yields, so both replies can be handled alike.
     */
    @POST("UserProjectV1/UploadProject")
    Call<Result<UploadProject>> uploadProject(@Body HkUploadProjectInfo requestModel);

    /**
     * Takes a separate RequestUploadStateModel. Polling the upload state is a distinct request
     * from uploadProject and is never chained to it here.
     */
    @POST("UserProjectV1/CheckUploadState")
    Call<Result<UploadState>> uploadState(@Body RequestUploadStateModel model);

    @POST("WorksV1/GetMyWorksList")
    Call<Result<List<WorksFallItemData>>> getUserWorkFallList(@Body RequestWorksFallItemDataModel model);

    /**
     * Posts to the same path as getUserWorksGenerateList, but as form fields, not a JSON body, and
     * decodes a different item type. Which endpoint shape the server answers depends on the
     * encoding chosen, not on the path.
     */
    @FormUrlEncoded
    @POST("Works/GetUserWorksList")
    Call<Result<List<WorksCompleteItemData>>> getUserWorksCompleteList(@Field("works_type") int works_type,
                                                                       @Field("channel") String channel,
                                                                       @Field("page") int page,
                                                                       @Field("size") int size,
                                                                       @Field("token") String token,
                                                                       @Field("uid") int uid);

    /**
     * Same path as getUserWorksCompleteList; this variant serializes its request model through the
     * converter instead of sending form fields.
     */
    @POST("Works/GetUserWorksList")
    Call<Result<List<WorksGenerateItemData>>> getUserWorksGenerateList(@Body RequestWorksGenerateItemDataModel model);

    /**
     * Both push endpoints decode into BaseFallTempletItem, one item for the single request and a
     * list for the multi request, so their results can share item handling.
     */
    @POST("FallTemplateV26/GetPushTemplatePlayInfo")
    Call<Result<BaseFallTempletItem>> getPushTemplatePlayInfo(@Body PushSingleRequestModel model);

    @POST("FallTemplateV26/GetPushMultiTemplateList")
    Call<Result<List<BaseFallTempletItem>>> getPushMultiTemplateList(@Body PushMultiRequestModel model);

    @POST("Public/ReportUserPublicProject")
    Call<Result<ReportProject>> reportUserProject(@Body RequestReportProjectModel model);

    @POST("Public/DeleteMyPublicProject")
    Call<Result<String>> deletePublic(@Body RequestDeletePublicModel model);

    @POST("PublicV10/GetMyPublicProjectList")
    Call<Result<List<PublicItemData>>> getMyPublicV10ProjectList(@Body RequestPublicItemDataModel model);

    @POST("UserV3/RestoreUserData")
    Call<Result<String>> restoreUserData(@Body RestoreUserDataBean requestModel);

    @POST("UserV3/BindUserAccountInfo")
    Call<Result<String>> bindUserAccountInfo(@Body BindGoogleBean requestModel);

    /**
     * StatisticsForward, StatisticsMakeComplete, StatisticsToMake, StatisticsMakePreview and
     * StatisticsView all take BaseRequestUserProjectModel. Only this one returns a typed
     * ForwardData; the other four decode a String.
     */
    @POST("Public/StatisticsForward")
    Call<Result<ForwardData>> statisticsForward(@Body BaseRequestUserProjectModel model);

    @POST("Public/StatisticsMakeComplete")
    Call<Result<String>> statisticsMakeComplete(@Body BaseRequestUserProjectModel model);

    @POST("Public/StatisticsToMake")
    Call<Result<String>> statisticsToMake(@Body BaseRequestUserProjectModel model);

    @POST("Public/StatisticsMakePreview")
    Call<Result<String>> statisticsMakePreview(@Body BaseRequestUserProjectModel model);

    @POST("Public/StatisticsView")
    Call<Result<String>> statisticsView(@Body BaseRequestUserProjectModel model);

    @POST("User/ModifyRegisterChannel")
    Call<Result<String>> getModifyRegisterChannel(@Body RequestModifyChannel requestModel);

    /**
     * getTempletListBySearch is overloaded. This version, taking BaseSearchRangeRequest, goes to
     * the search-list endpoint. The overload below, taking BaseRequestModel, fetches hot words
     * instead. Java picks between them by the static type of the argument, so passing a
     * BaseSearchRangeRequest held in a BaseRequestModel variable would call the hot-word endpoint.
     */
    @POST("SearchV1/GetTemplateListBySearch")
    Call<Result<List<SearchFallTempletItem>>> getTempletListBySearch(@Body BaseSearchRangeRequest requestModel);

    /**
     * Despite sharing the name above, this reaches SearchV1/GetHotSearchWord and decodes
     * HotSearchData.
     */
    @POST("SearchV1/GetHotSearchWord")
    Call<Result<List<HotSearchData>>> getTempletListBySearch(@Body BaseRequestModel requestModel);

    /**
     * Map entries become extra form fields next to token and uid. Retrofit throws
     * IllegalArgumentException for a null map, key or value. Map values are written through their
     * string conversion, and a map key named "token" or "uid" would be sent a second time rather
     * than replacing the explicit field.
     */
    @FormUrlEncoded
    @POST("HotSearch/SearchListFall")
    Call<Result<List<BaseFallTempletItem>>> searchList(@FieldMap Map<String, Object> params,
                                                       @Field("token") String token,
                                                       @Field("uid") int uid);

    @FormUrlEncoded
    @POST("FeedbackV1/SubmitFeedback")
    Call<Result<String>> submitFeedback(@Field("content") String content,
                                        @Field("feedback_type") int feedback_type,
                                        @Field("token") String token,
                                        @Field("uid") int uid,
                                        @Field("models") String models,
                                        @Field("channel") String channel,
                                        @Field("version") String version,
                                        @Field("email") String email);

    /**
     * This is the only Result-style call decoded into IntegerExDataResult, so its callers must
     * read that wrapper rather than Result.
     */
    @POST("LocationV1/GetLocationList")
    Call<IntegerExDataResult<List<CityEntity>>> getLocationList(@Body RequestGetLocationList model);

    @POST("UserV1/EditMyInfo")
    Call<Result<String>> editMyInfo(@Body EditRequestModel model);

    @POST("ThirdLogin/BindingThird")
    Call<Result<BindingThird>> bindingThird(@Body RequestBindingThirdModel model);

    /**
     * Third-party login yields the same LoginAccount as the other login routes, whereas
     * bindingThird above returns a BindingThird for an account that already exists.
     */
    @POST("LoginV1/LoginWithThirdId")
    Call<Result<LoginAccount>> loginWithThirdId(@Body RequestThirdRegisterModel model);

    @POST("UserV1/ChangeMyEmail")
    Call<Result<String>> changeMyEmail(@Body RequestBindingEmailModel model);

    @POST("Favorite/SetFavouriteUserProject")
    Call<Result<FavouriteData>> setFavouriteUserProject(@Body BaseRequestUserProjectModel model);

    /**
     * Takes the same RequestPublicItemDataModel and returns the same PublicItemData list as
     * getMyPublicV10ProjectList, so one list adapter can show favourites and own public projects.
     */
    @POST("FavoriteV1/GetMyFavouriteProjectList")
    Call<Result<List<PublicItemData>>> getMyFavouriteUserProjectList(@Body RequestPublicItemDataModel model);

    @POST("FavouriteV1/GetMyFavouriteTemplateList")
    Call<Result<List<BaseFallTempletItem>>> favouriteList(@Body RequestBaseFallTempletItemModel requestModel);

    /**
     * DraftData also comes back from backToDraft, so a draft fetched here and one produced by
     * moving a project back share a single type.
     */
    @POST("DraftV1/GetPreviewDraftInfo")
    Call<Result<DraftData>> getPreviewDraftInfo(@Body RequestGetDraftDataModel model);

    @POST("BCoin/MyBcoin")
    Call<Result<BCoin>> myBCoin(@Body BaseRequestModel requestModel);

    @POST("UserV1/GetMyInfo")
    Call<Result<MyInfo>> myInfo(@Body BaseRequestModel requestModel);

    @POST("UserProjectV1/GetOutputPrice")
    Call<Result<OutputPiece>> outputPiece(@Body RequestOutputPiece requestModel);

    @POST("AudioV19/GetAudioPlayInfo")
    Call<Result<AudioData>> getAudioPlayInfo(@Body RequestAudioPlayInfoModel requestModel);

    @POST("FindSameTemplet/FindSameTempletProject")
    Call<Result<FindSameResponseItem>> findSameTemplet(@Body RequestFindSameResponseItemModel requestModel);

    @POST("FavouriteV1/SetFavouriteTemplate")
    Call<Result<SetFavourite>> setFavourite(@Body RequestSetFavouriteModel requestModel);

    @POST("LocationV1/ChangeMyLocation")
    Call<Result<Object>> useGpsLocation(@Body RequestGetGpsLocationModel model);

    @POST("Public/PraiseUserProject")
    Call<Result<PraiseData>> praiseUserProject(@Body BaseRequestUserProjectModel requestModel);

    @POST("SmsValidate/VerificationByEmail")
    @FormUrlEncoded
    Call<Result<VerificationByEmail>> verificationByEmail(@Field("email") String email, @Field("smsType") int smsType);
    
    @POST("UserV1/UpdateAppGuide")
    Call<Result<Object>> update_guide_config(@Body UpdateGuideModel requestModel);

    @POST("Statistic/ThirdGoodsStatistics")
    Call<Result<Object>> thirdGoodsStatistics(@Body ThirdGoodsStatisticsBean model);

    @POST("PublicV6/PublicMyProject")
    Call<Result<PublicMyProject>> publiV6MyProject(@Body RequestPublicMyProjectModel requestModel);

    /**
     * Reuses RequestProjectJobModel from deleteProject and backToDraft, so the same project
     * identifier model drives render info, deletion and reverting to a draft.
     */
    @POST("UserProjectV27/GetProjectRenderInfo")
    Call<Result<UploadProject>> getProjectRenderInfo(@Body RequestProjectJobModel requestModel);

    /**
     * Starts the reward-video flow with a typed body. The matching end and disable calls below are
     * form-encoded and pass ad_id, token and uid as separate fields instead.
     */
    @POST("RewardVideoV13/WatchVideoStart")
    Call<Result<WatchStartResult>> watchVideoStart(@Body WatchVideoStart watchVideoStart);

    @FormUrlEncoded
    @POST("RewardVideoV13/DisableRewardVideo")
    Call<Result<String>> disableRewardVideo(@Field("token") String token, @Field("uid") int uid);

    /**
     * ad_id is an int field; for example, an ad id of 12 with uid 7 is sent as
     * ad_id=12&token=…&uid=7. A null token would be dropped from the form.
     */
    @FormUrlEncoded
    @POST("RewardVideoV13/WatchVideoEnd")
    Call<Result<String>> watchVideoEnd(@Field("ad_id") int ad_id,
                                        @Field("token") String token,
                                        @Field("uid") int uid);
    @POST("UserProjectV1/UpgradeUserProject")
    Call<Result<String>> upgradeUserProject(@Body UpdateVideoModel requestModel);

    @POST("UserV1/RegisterFirebaseToken")
    Call<Result<String>> regFirebaseToken(@Body FireBaseToken requestModel);

    @Multipart
    @POST("Public/UploadPublicProjectCover")
    Call<Result<UploadCoverFile>> uploadCoverFile(@Part("description") RequestBody description,
                                                 @Part MultipartBody.Part file);

    @POST("Error/UserDebugMode")
    Call<Result<UserDebugMode>> getUserDebugMode(@Body BaseRequestModel requestModel);

    @POST("Error/SaveAsData")
    Call<Result<UploadUserDebug>> uploadUserRemoteDebugInfo(@Body RequestUploadUserDebugModel requestModel);

    @POST("UserProjectV1/BackToDraft")
    Call<Result<DraftData>> backToDraft(@Body RequestProjectJobModel requestModel);

    /**
     * Uses a HandleFallGoodsOrderBean body and decodes a String. queryLocalGoogleOrder further
     * down sends a RestoreModel to a different PayV1 path and decodes an untyped Object.
     */
    @POST("PayV1/QueryGoogleOrder")
    Call<Result<String>> fallGoodsOrder(@Body HandleFallGoodsOrderBean model);
    
    @POST("SignInV23/SignIn")
    Call<Result<SignIn>> signInV23(@Body BaseRequestModel requestModel);

    @POST("SignInV23/RewardSignIn")
    Call<Result<SignIn>> rewardSignIn(@Body BaseRequestModel requestModel);

    @POST("RewardAdConfigV1/GetRewardAdConfig")
    Call<Result<RewardAdConfig>> getRewardAdConfig(@Body RequestRewardAdBean requestModel);

    @POST("PayV24/GetQuestionnaire")
    Call<Result<QuestionInvestInfo>> getQuestionnaire(@Body BaseRequestModel model);

    /**
     * Unlike the other list-style endpoints, this decodes a single PurchaseItem object, not a
     * List.
     */
    @POST("PayV1/GetGoodsList")
    Call<Result<PurchaseItem>> getGoodsList(@Body RequestGetPayVipListModel model);

    /**
     * Creates an order and returns TradeAppPay. It needs a RequestTradeAppPayModel, separate from
     * the goods list request above.
     */
    @POST("PayV1/CreateGooglePlayOrder")
    Call<Result<TradeAppPay>> tradeAppPay(@Body RequestTradeAppPayModel requestModel);

    @POST("PayV1/QueryLocalGoogleOrders")
    Call<Result<Object>> queryLocalGoogleOrder(@Body RestoreModel model);

    @POST("SmsValidate/ChangePhoneByPwdTwo")
    Call<Result<BindingPhone2>> bindingPhone2(@Body RequestBindingPhone2Model requestModel);

    @POST("UserV6/AutoUpdateUserLocation")
    Call<Result<Object>> autoUpdateUserLocation(@Body BaseRequestModel requestModel);

    @POST("WorksV25/GetAppEvaluation")
    Call<Result<AppEvaluationInfo>> getAppEvaluation(@Body BaseRequestModel requestModel);

    /**
     * The path segment is spelled "GettWorksShareInfo" as shown, and the request goes to that
     * exact path.
     */
    @POST("Works/GettWorksShareInfo")
    Call<Result<WorksShareInfo>> getWorksShareInfo(@Body RequestGetWorksShareInfoModel requestModel);

    @POST("UserAction/AddRecord")
    Call<Result<Object>> addRecord(@Body AddUserActionModel requestModel);

    /**
     * This is the only path not built from a versioned controller prefix, and the only response
     * not wrapped in Result. The reply decodes straight into VivoResponseBean. The path is still
     * relative, so it is resolved against the same base URL as every other method.
     */
    @POST("gateway/developer/app/publish/v1/get-online-version")
    Call<VivoResponseBean> getVivoVersion(@Body VivoRequestBean bean);

    @POST("UserV1/EditMySettings")
    Call<Result<Object>> editMySettings(@Body RequestModifySettingModel model);

    /**
     * Sends a RequestModifyDraftModel and decodes an untyped Object. Callers can check only the
     * Result wrapper, not a typed payload.
     */
    @POST("DraftV2/ModifyDraft")
    Call<Result<Object>> modifyDraft(@Body RequestModifyDraftModel model);

}
