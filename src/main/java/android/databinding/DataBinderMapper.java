/*
 * Translates between layout resource ids and generated binding classes for the app's screens,
 * fragments, dialogs, list items and toolbars, plus one layout from the widget module. The two
 * lookups meet at the layout id: getLayoutId turns a root view tag into an id, and getDataBinder
 * switches on such an id to call the matching generated class's static bind method. Both lookups
 * are plain switches with no fields or caches behind them, so each result depends only on the
 * arguments and calls may come in any order. A miss is reported as 0 from the tag lookup and as
 * null from either binder, and neither switch throws for an id or tag it does not list.
 */
package android.databinding;

import android.view.View;

import com.sellarel.doctor.kidney.R;

/**
 * Maps layout resource ids to their generated binding classes, and view tags to layout ids. Every
 * layout handled here must appear in both switches: one to bind it, one to resolve its tag back to
 * an id.
 */
class DataBinderMapper {

    /**
     * Package-private compile-time constant. Because it is static final with a literal
     * initializer, Java copies the value 16 into any class that reads it when that class is
     * compiled, so changing it here reaches readers only once they are recompiled too.
     */
    static final int TARGET_MIN_SDK = 16;

    /**
     * Takes no arguments and sets nothing. The class has no instance fields, so every instance
     * answers every lookup the same way, and callers may create one or reuse one with no
     * difference in results.
     */
    public DataBinderMapper() {

    }

    /**
     * Binds an already inflated root view to the binding class generated for layoutId. An id with
     * no case returns null, so a caller must check for null before using the binding. Case order
     * has no effect. Each case label must be a compile-time constant, and no two may share a
     * value, or the class will not compile.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // R.layout and com.sellarel.doctor.kidney.R.layout name the same class through the import.
        // The two spellings are interchangeable; mixing them changes nothing.
        switch(layoutId) {
                // Worked case: for layoutId equal to R.layout.activity_about_our, the view and
                // component go to AboutOurBinding.bind and its result is returned. The static
                // return type is ViewDataBinding, so a caller must cast to AboutOurBinding to
                // reach the layout's own fields. This method does not check that the view was
                // really inflated from that layout.
                case com.sellarel.doctor.kidney.R.layout.activity_about_our:
                    // Every bind call below passes the view first and the component second.
                    // Swapping them would not compile, because View is a class and
                    // DataBindingComponent is an interface type, and Java needs an explicit cast
                    // to convert between the two.
                    return com.sellarel.doctor.kidney.databinding.AboutOurBinding.bind(view, bindingComponent);
                // This class keeps the Activity prefix, while activity_create_doctor further down
                // binds CreateDoctorBinding without it. When searching for the binding of a doctor
                // screen, look up the exact class named in its case instead of assuming one
                // pattern.
                case com.sellarel.doctor.kidney.R.layout.activity_add_doctor:
                    return com.sellarel.doctor.kidney.databinding.ActivityAddDoctorBinding.bind(view, bindingComponent);
                // Binding class names do not always follow the layout name (for example
                // activity_add_team_select binds AddTeamSelectBinding). When adding a case, use
                // the class that was actually generated rather than deriving one from the layout
                // name.
                case R.layout.activity_add_karte_container:
                    // activity_add_karte_container and fragment_add_karte_container share a stem
                    // but are separate ids with separate classes. Passing the fragment's id here
                    // returns FragmentAddKarteContainerBinding, not this class, so a caller's cast
                    // must match the id it passed.
                    return com.sellarel.doctor.kidney.databinding.ActivityAddKarteContainerBinding.bind(view, bindingComponent);
                case R.layout.activity_add_team_select:
                    return com.sellarel.doctor.kidney.databinding.AddTeamSelectBinding.bind(view, bindingComponent);
                // activity_add_use_drug binds a class with the Activity prefix, but the detail
                // layout just below binds AddUseDrugDetailBinding without it, and
                // fragment_add_use_drug binds FragmentAddUseDrugBinding. Three similar names map
                // to three different classes.
                case R.layout.activity_add_use_drug:
                    return com.sellarel.doctor.kidney.databinding.ActivityAddUseDrugBinding.bind(view, bindingComponent);
                case R.layout.activity_add_use_drug_detail:
                    return com.sellarel.doctor.kidney.databinding.AddUseDrugDetailBinding.bind(view, bindingComponent);
                // The two alinic layouts keep the Activity prefix in their class names, whereas
                // activity_slinic_setting binds SlinicSettingBinding without it. Use the names
                // exactly as they stand when adding or searching for cases.
                case com.sellarel.doctor.kidney.R.layout.activity_alinic_msg:
                    return com.sellarel.doctor.kidney.databinding.ActivityAlinicMsgBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.activity_alinic_sheet:
                    return com.sellarel.doctor.kidney.databinding.ActivityAlinicSheetBinding.bind(view, bindingComponent);
                // The class name puts Activity after the stem, as AlipayActivityBinding, the
                // reverse of the usual prefix order. A search for an ActivityAlipay class would
                // find nothing.
                case R.layout.activity_alipay:
                    return com.sellarel.doctor.kidney.databinding.AlipayActivityBinding.bind(view, bindingComponent);
                case R.layout.activity_apply_add_team:
                    return com.sellarel.doctor.kidney.databinding.ActivityApplyAddTeamBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.activity_apply_reason:
                    return com.sellarel.doctor.kidney.databinding.ActivityApplyReasonBinding.bind(view, bindingComponent);
                // The manage layout and its _edit variant are two distinct ids with two classes.
                // Each case ends in a return, so there is no fall-through from one case into the
                // next anywhere in this switch.
                case R.layout.activity_atrial_fibrillation_manage:
                    return com.sellarel.doctor.kidney.databinding.ActivityAtrialFibrillationManageBinding.bind(view, bindingComponent);
                case R.layout.activity_atrial_fibrillation_manage_edit:
                    return com.sellarel.doctor.kidney.databinding.ActivityAtrialFibrillationManageEditBinding.bind(view, bindingComponent);
                // Keeps the Activity prefix. A case that returns from inside the switch never
                // reaches the null return at the end.
                case com.sellarel.doctor.kidney.R.layout.activity_bank_card:
                    return com.sellarel.doctor.kidney.databinding.ActivityBankCardBinding.bind(view, bindingComponent);
                case R.layout.activity_bill:
                    return com.sellarel.doctor.kidney.databinding.ActivityBillBinding.bind(view, bindingComponent);
                // Bound with the full package on both the id and the class; since R is imported,
                // the short and long forms of the id refer to the same constant.
                case com.sellarel.doctor.kidney.R.layout.activity_blood_pressure_type_select:
                    return com.sellarel.doctor.kidney.databinding.ActivityBloodPressureTypeSelectBinding.bind(view, bindingComponent);
                // activity_bulletin and activity_bulletin_detail are separate cases;
                // header_bulletin, item_bulletin and the other bulletin item layouts further down
                // each have their own classes too.
                case R.layout.activity_bulletin:
                    return com.sellarel.doctor.kidney.databinding.ActivityBulletinBinding.bind(view, bindingComponent);
                case R.layout.activity_bulletin_detail:
                    return com.sellarel.doctor.kidney.databinding.ActivityBulletinDetailBinding.bind(view, bindingComponent);
                case R.layout.activity_call:
                    return com.sellarel.doctor.kidney.databinding.ActivityCallBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.activity_checklist_input:
                    return com.sellarel.doctor.kidney.databinding.ActivityChecklistInputBinding.bind(view, bindingComponent);
                // Six cluster screens from here onward all keep the Activity prefix in their class
                // names. Item layouts such as item_choose_cluster and list_item_cluster_details
                // bind their own separate classes later in the switch.
                case R.layout.activity_choose_cluster:
                    return com.sellarel.doctor.kidney.databinding.ActivityChooseClusterBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.activity_choose_patient:
                    return com.sellarel.doctor.kidney.databinding.ActivityChoosePatientBinding.bind(view, bindingComponent);
                case R.layout.activity_cluster_create:
                    return com.sellarel.doctor.kidney.databinding.ActivityClusterCreateBinding.bind(view, bindingComponent);
                case R.layout.activity_cluster_details:
                    return com.sellarel.doctor.kidney.databinding.ActivityClusterDetailsBinding.bind(view, bindingComponent);
                case R.layout.activity_cluster_manager:
                    return com.sellarel.doctor.kidney.databinding.ActivityClusterManagerBinding.bind(view, bindingComponent);
                case R.layout.activity_cluster_name:
                    return com.sellarel.doctor.kidney.databinding.ActivityClusterNameBinding.bind(view, bindingComponent);
                // From here through activity_create_team the class names drop the Activity prefix:
                // CommitSuccessCreateTeamBinding, CommitSuccessfullyBinding,
                // CompletePatientInfoBinding, the Coupon classes, CreateDoctorBinding and
                // CreateTeamBinding.
                case R.layout.activity_commit_success_create_team:
                    return com.sellarel.doctor.kidney.databinding.CommitSuccessCreateTeamBinding.bind(view, bindingComponent);
                case R.layout.activity_commit_successfully:
                    return com.sellarel.doctor.kidney.databinding.CommitSuccessfullyBinding.bind(view, bindingComponent);
                case R.layout.activity_complete_patient_info:
                    return com.sellarel.doctor.kidney.databinding.CompletePatientInfoBinding.bind(view, bindingComponent);
                // The coupon screens bind CouponListBinding, CouponPresentBinding and
                // CouponSettingBinding; the item layouts item_coupon_present, item_coupon_setting
                // and item_coupon_setting_block, and the list_item_coupon layouts, each bind their
                // own Item or ListItem class.
                case R.layout.activity_coupon_list:
                    return com.sellarel.doctor.kidney.databinding.CouponListBinding.bind(view, bindingComponent);
                case R.layout.activity_coupon_present:
                    return com.sellarel.doctor.kidney.databinding.CouponPresentBinding.bind(view, bindingComponent);
                case R.layout.activity_coupon_setting:
                    return com.sellarel.doctor.kidney.databinding.CouponSettingBinding.bind(view, bindingComponent);
                case R.layout.activity_create_doctor:
                    return com.sellarel.doctor.kidney.databinding.CreateDoctorBinding.bind(view, bindingComponent);
                case R.layout.activity_create_team:
                    return com.sellarel.doctor.kidney.databinding.CreateTeamBinding.bind(view, bindingComponent);
                // activity_custom_check_add binds ActivityCustomCheckAddBinding here, while
                // fragment_custom_check_add binds CustomCheckAddFragmentBinding, with Fragment as
                // a suffix rather than a prefix.
                case R.layout.activity_custom_check_add:
                    return com.sellarel.doctor.kidney.databinding.ActivityCustomCheckAddBinding.bind(view, bindingComponent);
                case R.layout.activity_doctor_authentication:
                    return com.sellarel.doctor.kidney.databinding.ActivityDoctorAuthenticationBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.activity_doctor_info:
                    return com.sellarel.doctor.kidney.databinding.ActivityDoctorInfoBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.activity_drug_manager:
                    return com.sellarel.doctor.kidney.databinding.ActivityDrugManagerBinding.bind(view, bindingComponent);
                // activity_drug_qrcode, activity_drug_search and activity_qr_drug_search are three
                // separate ids with three classes; a caller holding one id gets only the class
                // named in its own case.
                case R.layout.activity_drug_qrcode:
                    return com.sellarel.doctor.kidney.databinding.ActivityDrugQrcodeBinding.bind(view, bindingComponent);
                case R.layout.activity_drug_search:
                    return com.sellarel.doctor.kidney.databinding.ActivityDrugSearchBinding.bind(view, bindingComponent);
                // The face container and face message setting screens keep the Activity prefix;
                // fragment_face_message_setting binds FragmentFaceMessageSettingBinding, a
                // different class for a similarly named layout.
                case R.layout.activity_face_container:
                    return com.sellarel.doctor.kidney.databinding.ActivityFaceContainerBinding.bind(view, bindingComponent);
                case R.layout.activity_face_message_setting:
                    return com.sellarel.doctor.kidney.databinding.ActivityFaceMessageSettingBinding.bind(view, bindingComponent);
                // The plan commit screen keeps the Activity prefix, but the create, edit and list
                // screens that follow bind FollowUpPlanCreateBinding, FollowUpPlanEditBinding and
                // FollowUpPlanListBinding without it.
                case com.sellarel.doctor.kidney.R.layout.activity_follow_up_plan_commit:
                    return com.sellarel.doctor.kidney.databinding.ActivityFollowUpPlanCommitBinding.bind(view, bindingComponent);
                case R.layout.activity_follow_up_plan_create:
                    return com.sellarel.doctor.kidney.databinding.FollowUpPlanCreateBinding.bind(view, bindingComponent);
                case R.layout.activity_follow_up_plan_edit:
                    return com.sellarel.doctor.kidney.databinding.FollowUpPlanEditBinding.bind(view, bindingComponent);
                case R.layout.activity_follow_up_plan_list:
                    return com.sellarel.doctor.kidney.databinding.FollowUpPlanListBinding.bind(view, bindingComponent);
                // The questionnaire list, record, food and password screens from here onward all
                // drop the Activity prefix from their class names.
                case com.sellarel.doctor.kidney.R.layout.activity_follow_up_questionnaire_list:
                    return com.sellarel.doctor.kidney.databinding.FollowUpQuestionnaireListBinding.bind(view, bindingComponent);
                case R.layout.activity_follow_up_record:
                    return com.sellarel.doctor.kidney.databinding.FollowUpRecordBinding.bind(view, bindingComponent);
                case R.layout.activity_food_detail:
                    return com.sellarel.doctor.kidney.databinding.FoodDetailBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.activity_food_list:
                    return com.sellarel.doctor.kidney.databinding.FoodListBinding.bind(view, bindingComponent);
                case R.layout.activity_food_search:
                    return com.sellarel.doctor.kidney.databinding.FoodSearchBinding.bind(view, bindingComponent);
                // The layout is named activity_frogot_password while the class is
                // ForgotPasswordBinding; the two spellings differ, so a text search for one will
                // not find the other.
                case R.layout.activity_frogot_password:
                    return com.sellarel.doctor.kidney.databinding.ForgotPasswordBinding.bind(view, bindingComponent);
                // This detail screen binds ActivityHemodialysisRecipeHistoryDetailBinding, whereas
                // fragment_hemodialysis_recipe_history binds HemodialysisRecipeHistoryBinding and
                // item_list_hemodialysis_recipe_history binds HemodialysisHistoryItemBinding.
                // Three related layouts, three naming patterns.
                case R.layout.activity_hemodialysis_recipe_history_detail:
                    return com.sellarel.doctor.kidney.databinding.ActivityHemodialysisRecipeHistoryDetailBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.activity_income_detail:
                    return com.sellarel.doctor.kidney.databinding.ActivityIncomeDetailBinding.bind(view, bindingComponent);
                case R.layout.activity_info_enlarge:
                    return com.sellarel.doctor.kidney.databinding.ActivityInfoEnlargeBinding.bind(view, bindingComponent);
                case R.layout.activity_intelligent_cluster_patient_list:
                    return com.sellarel.doctor.kidney.databinding.ActivityIntelligentClusterPatientListBinding.bind(view, bindingComponent);
                case R.layout.activity_join_validation:
                    return com.sellarel.doctor.kidney.databinding.ActivityJoinValidationBinding.bind(view, bindingComponent);
                // activity_karte binds ActivityKarteBinding here, and fragment_karte binds
                // KarteBinding further down. The two class names differ only by the prefix, so a
                // cast to the wrong one fails at run time with ClassCastException.
                case com.sellarel.doctor.kidney.R.layout.activity_karte:
                    return com.sellarel.doctor.kidney.databinding.ActivityKarteBinding.bind(view, bindingComponent);
                case R.layout.activity_login:
                    return com.sellarel.doctor.kidney.databinding.ActivityLoginBinding.bind(view, bindingComponent);
                // activity_main is looked up like any other layout; nothing in this switch gives
                // it priority, since case order has no bearing on which case matches.
                case com.sellarel.doctor.kidney.R.layout.activity_main:
                    return com.sellarel.doctor.kidney.databinding.ActivityMainBinding.bind(view, bindingComponent);
                case R.layout.activity_more_cluster:
                    return com.sellarel.doctor.kidney.databinding.ActivityMoreClusterBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.activity_msg_center:
                    return com.sellarel.doctor.kidney.databinding.ActivityMsgCenterBinding.bind(view, bindingComponent);
                // activity_patient_active and fragment_patient_active bind
                // ActivityPatientActiveBinding and FragmentPatientActiveBinding, separate classes
                // for separate ids.
                case R.layout.activity_patient_active:
                    return com.sellarel.doctor.kidney.databinding.ActivityPatientActiveBinding.bind(view, bindingComponent);
                case R.layout.activity_patient_checklist_container:
                    return com.sellarel.doctor.kidney.databinding.ActivityPatientChecklistContainerBinding.bind(view, bindingComponent);
                case R.layout.activity_patient_error:
                    return com.sellarel.doctor.kidney.databinding.ActivityPatientErrorBinding.bind(view, bindingComponent);
                case R.layout.activity_patient_new_user:
                    return com.sellarel.doctor.kidney.databinding.ActivityPatientNewUserBinding.bind(view, bindingComponent);
                // activity_patient_personal_info, fragment_patient_personal_info and
                // fragment_patient_personal_info_list each map to their own class; the
                // item_patient_personal_dynamic layouts form another family further down.
                case R.layout.activity_patient_personal_info:
                    return com.sellarel.doctor.kidney.databinding.ActivityPatientPersonalInfoBinding.bind(view, bindingComponent);
                // activity_patient_verify is spelled with verify, while the item layout
                // item_patient_varify and its class ItemPatientVarifyBinding use varify. Both
                // spellings must be kept as they stand for the ids and classes to resolve.
                case com.sellarel.doctor.kidney.R.layout.activity_patient_verify:
                    return com.sellarel.doctor.kidney.databinding.ActivityPatientVerifyBinding.bind(view, bindingComponent);
                // Three personal info screens, the plain one, _modify and _new, each have their
                // own case and class; none falls back to another.
                case R.layout.activity_personal_info:
                    return com.sellarel.doctor.kidney.databinding.ActivityPersonalInfoBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.activity_personal_info_modify:
                    return com.sellarel.doctor.kidney.databinding.ActivityPersonalInfoModifyBinding.bind(view, bindingComponent);
                case R.layout.activity_personal_info_new:
                    return com.sellarel.doctor.kidney.databinding.ActivityPersonalInfoNewBinding.bind(view, bindingComponent);
                case R.layout.activity_profile_list:
                    return com.sellarel.doctor.kidney.databinding.ActivityProfileListBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.activity_propaganda:
                    return com.sellarel.doctor.kidney.databinding.ActivityPropagandaBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.activity_qr_drug_search:
                    return com.sellarel.doctor.kidney.databinding.ActivityQrDrugSearchBinding.bind(view, bindingComponent);
                // activity_questionnaire and activity_questionnaire_edit are separate ids; the
                // many item_..._questionnaire layouts further down are list rows with their own
                // classes.
                case com.sellarel.doctor.kidney.R.layout.activity_questionnaire:
                    return com.sellarel.doctor.kidney.databinding.ActivityQuestionnaireBinding.bind(view, bindingComponent);
                case R.layout.activity_questionnaire_edit:
                    return com.sellarel.doctor.kidney.databinding.ActivityQuestionnaireEditBinding.bind(view, bindingComponent);
                case R.layout.activity_read_card_setting:
                    return com.sellarel.doctor.kidney.databinding.ActivityReadCardSettingBinding.bind(view, bindingComponent);
                // activity_register, activity_register_personal_edit and
                // activity_register_personalinfo keep the Activity prefix and the layout's own
                // word breaks, so Personalinfo stays one word in the class name.
                case com.sellarel.doctor.kidney.R.layout.activity_register:
                    return com.sellarel.doctor.kidney.databinding.ActivityRegisterBinding.bind(view, bindingComponent);
                case R.layout.activity_register_personal_edit:
                    return com.sellarel.doctor.kidney.databinding.ActivityRegisterPersonalEditBinding.bind(view, bindingComponent);
                case R.layout.activity_register_personalinfo:
                    return com.sellarel.doctor.kidney.databinding.ActivityRegisterPersonalinfoBinding.bind(view, bindingComponent);
                // The schedule table and its setting screen are separate cases with separate
                // classes.
                case R.layout.activity_schedule_table:
                    return com.sellarel.doctor.kidney.databinding.ActivityScheduleTableBinding.bind(view, bindingComponent);
                case R.layout.activity_schedule_table_setting:
                    return com.sellarel.doctor.kidney.databinding.ActivityScheduleTableSettingBinding.bind(view, bindingComponent);
                // activity_search_education binds the Activity class and fragment_search_education
                // binds FragmentSearchEducationBinding; activity_search_team is unrelated to
                // either.
                case R.layout.activity_search_education:
                    return com.sellarel.doctor.kidney.databinding.ActivitySearchEducationBinding.bind(view, bindingComponent);
                case R.layout.activity_search_team:
                    return com.sellarel.doctor.kidney.databinding.ActivitySearchTeamBinding.bind(view, bindingComponent);
                case R.layout.activity_select_income:
                    return com.sellarel.doctor.kidney.databinding.ActivitySelectIncomeBinding.bind(view, bindingComponent);
                case R.layout.activity_select_patient:
                    return com.sellarel.doctor.kidney.databinding.ActivitySelectPatientBinding.bind(view, bindingComponent);
                case R.layout.activity_select_team_experts:
                    return com.sellarel.doctor.kidney.databinding.ActivitySelectTeamExpertsBinding.bind(view, bindingComponent);
                // From here through activity_validation_detail most screens drop the Activity
                // prefix, for example SendMessageGroupBinding, SettingBinding and
                // TeamHomepageBinding; activity_wechat is the exception and keeps it.
                case R.layout.activity_send_message_group:
                    return com.sellarel.doctor.kidney.databinding.SendMessageGroupBinding.bind(view, bindingComponent);
                case R.layout.activity_send_message_group_select:
                    return com.sellarel.doctor.kidney.databinding.SendMessageGroupSelectBinding.bind(view, bindingComponent);
                case R.layout.activity_service_item:
                    return com.sellarel.doctor.kidney.databinding.ServiceItemBinding.bind(view, bindingComponent);
                case R.layout.activity_service_suspend:
                    return com.sellarel.doctor.kidney.databinding.ServiceSuspendBinding.bind(view, bindingComponent);
                // activity_setting binds SettingBinding, and the forgot-password and
                // service-clause setting screens bind SettingForgotPwdBinding and
                // SettingServiceClauseBinding. SettingForgotPwdBinding is a different class from
                // ForgotPasswordBinding.
                case R.layout.activity_setting:
                    return com.sellarel.doctor.kidney.databinding.SettingBinding.bind(view, bindingComponent);
                case R.layout.activity_setting_forgot_pwd:
                    return com.sellarel.doctor.kidney.databinding.SettingForgotPwdBinding.bind(view, bindingComponent);
                case R.layout.activity_setting_service_clause:
                    return com.sellarel.doctor.kidney.databinding.SettingServiceClauseBinding.bind(view, bindingComponent);
                // activity_slinic_setting binds SlinicSettingBinding without the prefix, unlike
                // the two alinic screens near the top that keep it.
                case com.sellarel.doctor.kidney.R.layout.activity_slinic_setting:
                    return com.sellarel.doctor.kidney.databinding.SlinicSettingBinding.bind(view, bindingComponent);
                case R.layout.activity_standard_message_list:
                    return com.sellarel.doctor.kidney.databinding.StandardMessageListBinding.bind(view, bindingComponent);
                // activity_team_homepage binds TeamHomepageBinding, while header_team_homepage
                // binds HeaderTeamHomepageBinding; the header has its own id and is bound
                // separately.
                case R.layout.activity_team_homepage:
                    return com.sellarel.doctor.kidney.databinding.TeamHomepageBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.activity_team_info_edit:
                    return com.sellarel.doctor.kidney.databinding.TeamInfoEditBinding.bind(view, bindingComponent);
                // activity_team_introduce binds TeamIntroduceBinding. fragment_team_intrduce,
                // spelled without the second o, binds FragmentTeamIntroduceBinding, whose class
                // name spells it in full.
                case com.sellarel.doctor.kidney.R.layout.activity_team_introduce:
                    return com.sellarel.doctor.kidney.databinding.TeamIntroduceBinding.bind(view, bindingComponent);
                // activity_team_member binds TeamMemberBinding; fragment_team_member and
                // fragment_team_member_scroll bind their own Fragment classes.
                case com.sellarel.doctor.kidney.R.layout.activity_team_member:
                    return com.sellarel.doctor.kidney.databinding.TeamMemberBinding.bind(view, bindingComponent);
                case R.layout.activity_team_patient:
                    return com.sellarel.doctor.kidney.databinding.TeamPatientBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.activity_team_patient_now_measure:
                    return com.sellarel.doctor.kidney.databinding.TeamPatientNowMeasureBinding.bind(view, bindingComponent);
                case R.layout.activity_team_setting:
                    return com.sellarel.doctor.kidney.databinding.TeamSettingBinding.bind(view, bindingComponent);
                // activity_tel_consent binds TelConsentBinding; the tel accept and refuse
                // fragments further down bind separate Fragment classes.
                case com.sellarel.doctor.kidney.R.layout.activity_tel_consent:
                    return com.sellarel.doctor.kidney.databinding.TelConsentBinding.bind(view, bindingComponent);
                case R.layout.activity_validation_detail:
                    return com.sellarel.doctor.kidney.databinding.ValidationDetailBinding.bind(view, bindingComponent);
                // Unlike its neighbours in this group, activity_wechat keeps the Activity prefix
                // in ActivityWechatBinding.
                case R.layout.activity_wechat:
                    return com.sellarel.doctor.kidney.databinding.ActivityWechatBinding.bind(view, bindingComponent);
                // The three dialog layouts keep their prefix, as DialogCompleteTeamInfoBinding,
                // DialogCreateTeamBinding and DialogFragmentQrcodeBinding.
                case com.sellarel.doctor.kidney.R.layout.dialog_complete_team_info:
                    return com.sellarel.doctor.kidney.databinding.DialogCompleteTeamInfoBinding.bind(view, bindingComponent);
                case R.layout.dialog_create_team:
                    return com.sellarel.doctor.kidney.databinding.DialogCreateTeamBinding.bind(view, bindingComponent);
                case R.layout.dialog_fragment_qrcode:
                    return com.sellarel.doctor.kidney.databinding.DialogFragmentQrcodeBinding.bind(view, bindingComponent);
                // The four doctor_team_list layouts, for auditing, consultation, empty and item,
                // each bind their own class; the empty layout is a separate id, not a special case
                // of the item.
                case R.layout.doctor_team_list_auditing:
                    return com.sellarel.doctor.kidney.databinding.DoctorTeamListAuditingBinding.bind(view, bindingComponent);
                case R.layout.doctor_team_list_consultation:
                    return com.sellarel.doctor.kidney.databinding.DoctorTeamListConsultationBinding.bind(view, bindingComponent);
                case R.layout.doctor_team_list_empty:
                    return com.sellarel.doctor.kidney.databinding.DoctorTeamListEmptyBinding.bind(view, bindingComponent);
                case R.layout.doctor_team_list_item:
                    return com.sellarel.doctor.kidney.databinding.DoctorTeamListItemBinding.bind(view, bindingComponent);
                // duty_roster_item_user, item_duty_roster_item_header and fragment_duty_roster are
                // three ids; the fragment binds DutyRosterFragmentBinding with Fragment as a
                // suffix.
                case R.layout.duty_roster_item_user:
                    return com.sellarel.doctor.kidney.databinding.DutyRosterItemUserBinding.bind(view, bindingComponent);
                case R.layout.edition_list_item:
                    return com.sellarel.doctor.kidney.databinding.EditionListItemBinding.bind(view, bindingComponent);
                // The follow_up_report cases that follow are all written with the fully qualified
                // R, and their class names follow the layout names word for word except for the
                // inout row noted below.
                case com.sellarel.doctor.kidney.R.layout.follow_up_report_core_data_item:
                    return com.sellarel.doctor.kidney.databinding.FollowUpReportCoreDataItemBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.follow_up_report_data_item:
                    return com.sellarel.doctor.kidney.databinding.FollowUpReportDataItemBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.follow_up_report_data_list_checklist_item:
                    return com.sellarel.doctor.kidney.databinding.FollowUpReportDataListChecklistItemBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.follow_up_report_data_list_checklist_item_item:
                    return com.sellarel.doctor.kidney.databinding.FollowUpReportDataListChecklistItemItemBinding.bind(view, bindingComponent);
                // Two similarly named layouts sit here.
                // follow_up_report_data_list_in_out_hospital_record_item binds
                // ...InOutHospitalRecordItemBinding, and
                // follow_up_report_data_list_inout_hospital_record_item_item, spelled inout, binds
                // ...InOutHospitalRecordItemItemBinding. The class names agree on InOut even
                // though the layout names do not.
                case com.sellarel.doctor.kidney.R.layout.follow_up_report_data_list_in_out_hospital_record_item:
                    return com.sellarel.doctor.kidney.databinding.FollowUpReportDataListInOutHospitalRecordItemBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.follow_up_report_data_list_inout_hospital_record_item_item:
                    return com.sellarel.doctor.kidney.databinding.FollowUpReportDataListInOutHospitalRecordItemItemBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.follow_up_report_data_list_operation_record_item:
                    return com.sellarel.doctor.kidney.databinding.FollowUpReportDataListOperationRecordItemBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.follow_up_report_data_list_text_item:
                    return com.sellarel.doctor.kidney.databinding.FollowUpReportDataListTextItemBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.follow_up_report_data_recent_item:
                    return com.sellarel.doctor.kidney.databinding.FollowUpReportDataRecentItemBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.follow_up_report_questionnaire_item:
                    return com.sellarel.doctor.kidney.databinding.FollowUpReportQuestionnaireItemBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.follow_up_report_questionnaire_item_image_item:
                    return com.sellarel.doctor.kidney.databinding.FollowUpReportQuestionnaireItemImageItemBinding.bind(view, bindingComponent);
                // The layout name uses mubox; item_select_mbox_questionnaire later uses mbox. Each
                // name is kept as it stands in both its id and its class.
                case com.sellarel.doctor.kidney.R.layout.follow_up_report_questionnaire_item_mubox_item:
                    return com.sellarel.doctor.kidney.databinding.FollowUpReportQuestionnaireItemMuboxItemBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.follow_up_report_questionnaire_item_text_item:
                    return com.sellarel.doctor.kidney.databinding.FollowUpReportQuestionnaireItemTextItemBinding.bind(view, bindingComponent);
                case R.layout.follow_up_warn_data_item:
                    return com.sellarel.doctor.kidney.databinding.FollowUpWarnDataItemBinding.bind(view, bindingComponent);
                // fragment_accept_bed_or_check and fragment_refuse_be_or_check differ in their
                // middle word as well as in accept or refuse; their ids and classes must be
                // written exactly as shown.
                case R.layout.fragment_accept_bed_or_check:
                    return com.sellarel.doctor.kidney.databinding.FragmentAcceptBedOrCheckBinding.bind(view, bindingComponent);
                case R.layout.fragment_accept_face:
                    return com.sellarel.doctor.kidney.databinding.FragmentAcceptFaceBinding.bind(view, bindingComponent);
                case R.layout.fragment_add_finger_karte:
                    return com.sellarel.doctor.kidney.databinding.FragmentAddFingerKarteBinding.bind(view, bindingComponent);
                case R.layout.fragment_add_karte_container:
                    return com.sellarel.doctor.kidney.databinding.FragmentAddKarteContainerBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.fragment_add_use_drug:
                    return com.sellarel.doctor.kidney.databinding.FragmentAddUseDrugBinding.bind(view, bindingComponent);
                case R.layout.fragment_address:
                    return com.sellarel.doctor.kidney.databinding.FragmentAddressBinding.bind(view, bindingComponent);
                // From here several fragments put Fragment at the end of the class name:
                // AdjustUseDrugFragmentBinding, CancelFaceFragmentBinding,
                // CustomCheckAddFragmentBinding, DoctorTeamManageFragmentBinding,
                // DrugCateryFragmentBinding, DutyRosterFragmentBinding and
                // EarlyWarningFragmentBinding.
                case com.sellarel.doctor.kidney.R.layout.fragment_adjust_use_drug:
                    return com.sellarel.doctor.kidney.databinding.AdjustUseDrugFragmentBinding.bind(view, bindingComponent);
                // fragment_bulletin_bottom_sheet_dialog binds BulletinBottomSheetDialogBinding,
                // which has no Fragment in its name at all.
                case com.sellarel.doctor.kidney.R.layout.fragment_bulletin_bottom_sheet_dialog:
                    return com.sellarel.doctor.kidney.databinding.BulletinBottomSheetDialogBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.fragment_cancel_face:
                    return com.sellarel.doctor.kidney.databinding.CancelFaceFragmentBinding.bind(view, bindingComponent);
                case R.layout.fragment_custom_check_add:
                    return com.sellarel.doctor.kidney.databinding.CustomCheckAddFragmentBinding.bind(view, bindingComponent);
                case R.layout.fragment_doctor_team_manage:
                    return com.sellarel.doctor.kidney.databinding.DoctorTeamManageFragmentBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.fragment_drug_catery:
                    return com.sellarel.doctor.kidney.databinding.DrugCateryFragmentBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.fragment_duty_roster:
                    return com.sellarel.doctor.kidney.databinding.DutyRosterFragmentBinding.bind(view, bindingComponent);
                case R.layout.fragment_early_warning:
                    return com.sellarel.doctor.kidney.databinding.EarlyWarningFragmentBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.fragment_education:
                    return com.sellarel.doctor.kidney.databinding.FragmentEducationBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.fragment_education_list:
                    return com.sellarel.doctor.kidney.databinding.FragmentEducationListBinding.bind(view, bindingComponent);
                // fragment_extraneal_recipe is the screen and list_item_extraneal_recipe is its
                // row; each binds its own class.
                case R.layout.fragment_extraneal_recipe:
                    return com.sellarel.doctor.kidney.databinding.FragmentExtranealRecipeBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.fragment_face_item:
                    return com.sellarel.doctor.kidney.databinding.FragmentFaceItemBinding.bind(view, bindingComponent);
                case R.layout.fragment_face_message_setting:
                    return com.sellarel.doctor.kidney.databinding.FragmentFaceMessageSettingBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.fragment_face_time_table:
                    return com.sellarel.doctor.kidney.databinding.FragmentFaceTimeTableBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.fragment_hemodialysis_recipe:
                    return com.sellarel.doctor.kidney.databinding.FragmentHemodialysisRecipeBinding.bind(view, bindingComponent);
                // fragment_hemodialysis_recipe keeps the Fragment prefix, but
                // fragment_hemodialysis_recipe_history binds HemodialysisRecipeHistoryBinding
                // without it.
                case R.layout.fragment_hemodialysis_recipe_history:
                    return com.sellarel.doctor.kidney.databinding.HemodialysisRecipeHistoryBinding.bind(view, bindingComponent);
                // fragment_huizhen_msg_list binds HuizhenMsgListBinding. The item layout
                // item_msg_huizen_list is spelled huizen, so the two names do not share a common
                // search string.
                case com.sellarel.doctor.kidney.R.layout.fragment_huizhen_msg_list:
                    return com.sellarel.doctor.kidney.databinding.HuizhenMsgListBinding.bind(view, bindingComponent);
                // fragment_karte binds KarteBinding, the prefix-free counterpart of
                // ActivityKarteBinding.
                case com.sellarel.doctor.kidney.R.layout.fragment_karte:
                    return com.sellarel.doctor.kidney.databinding.KarteBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.fragment_manage_item:
                    return com.sellarel.doctor.kidney.databinding.ManageItemBinding.bind(view, bindingComponent);
                // fragment_me_details and fragment_msg_details_reservation drop the Fragment
                // prefix, but fragment_msg_details_tel just below keeps it as
                // FragmentMsgDetailsTelBinding.
                case R.layout.fragment_me_details:
                    return com.sellarel.doctor.kidney.databinding.MeDetailsBinding.bind(view, bindingComponent);
                case R.layout.fragment_msg_details_reservation:
                    return com.sellarel.doctor.kidney.databinding.MsgDetailsReservationBinding.bind(view, bindingComponent);
                case R.layout.fragment_msg_details_tel:
                    return com.sellarel.doctor.kidney.databinding.FragmentMsgDetailsTelBinding.bind(view, bindingComponent);
                case R.layout.fragment_only_edit:
                    return com.sellarel.doctor.kidney.databinding.FragmentOnlyEditBinding.bind(view, bindingComponent);
                case R.layout.fragment_patient_active:
                    return com.sellarel.doctor.kidney.databinding.FragmentPatientActiveBinding.bind(view, bindingComponent);
                case R.layout.fragment_patient_personal_info:
                    return com.sellarel.doctor.kidney.databinding.FragmentPatientPersonalInfoBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.fragment_patient_personal_info_list:
                    return com.sellarel.doctor.kidney.databinding.FragmentPatientPersonalInfoListBinding.bind(view, bindingComponent);
                case R.layout.fragment_person_info_more:
                    return com.sellarel.doctor.kidney.databinding.FragmentPersonInfoMoreBinding.bind(view, bindingComponent);
                // The questionnaire choose and select fragments, including the two _default
                // variants, are four separate ids with four classes.
                case R.layout.fragment_questionnaire_choose_default:
                    return com.sellarel.doctor.kidney.databinding.FragmentQuestionnaireChooseDefaultBinding.bind(view, bindingComponent);
                case R.layout.fragment_questionnaire_select:
                    return com.sellarel.doctor.kidney.databinding.FragmentQuestionnaireSelectBinding.bind(view, bindingComponent);
                case R.layout.fragment_questionnaire_select_default:
                    return com.sellarel.doctor.kidney.databinding.FragmentQuestionnaireSelectDefaultBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.fragment_refuse_be_or_check:
                    return com.sellarel.doctor.kidney.databinding.FragmentRefuseBeOrCheckBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.fragment_refuse_face:
                    return com.sellarel.doctor.kidney.databinding.FragmentRefuseFaceBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.fragment_scan_failed:
                    return com.sellarel.doctor.kidney.databinding.FragmentScanFailedBinding.bind(view, bindingComponent);
                case R.layout.fragment_search_education:
                    return com.sellarel.doctor.kidney.databinding.FragmentSearchEducationBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.fragment_send_msg:
                    return com.sellarel.doctor.kidney.databinding.FragmentSendMsgBinding.bind(view, bindingComponent);
                case R.layout.fragment_suspend_desc_edit:
                    return com.sellarel.doctor.kidney.databinding.FragmentSuspendDescEditBinding.bind(view, bindingComponent);
                // fragment_team_home and fragment_team_home_m are distinct ids; a caller holding
                // the _m id gets FragmentTeamHomeMBinding, never FragmentTeamHomeBinding.
                case com.sellarel.doctor.kidney.R.layout.fragment_team_home:
                    return com.sellarel.doctor.kidney.databinding.FragmentTeamHomeBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.fragment_team_home_m:
                    return com.sellarel.doctor.kidney.databinding.FragmentTeamHomeMBinding.bind(view, bindingComponent);
                case R.layout.fragment_team_intelligent_cluster_list:
                    return com.sellarel.doctor.kidney.databinding.FragmentTeamIntelligentClusterListBinding.bind(view, bindingComponent);
                // The layout name is fragment_team_intrduce while the class is
                // FragmentTeamIntroduceBinding. The tag case in getLayoutId uses the layout
                // spelling, so both spellings must be kept as they stand.
                case R.layout.fragment_team_intrduce:
                    return com.sellarel.doctor.kidney.databinding.FragmentTeamIntroduceBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.fragment_team_member:
                    return com.sellarel.doctor.kidney.databinding.FragmentTeamMemberBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.fragment_team_member_scroll:
                    return com.sellarel.doctor.kidney.databinding.FragmentTeamMemberScrollBinding.bind(view, bindingComponent);
                case R.layout.fragment_tel_accept:
                    return com.sellarel.doctor.kidney.databinding.FragmentTelAcceptBinding.bind(view, bindingComponent);
                case R.layout.fragment_tel_refuse:
                    return com.sellarel.doctor.kidney.databinding.FragmentTelRefuseBinding.bind(view, bindingComponent);
                // fragment_voice_dialog and item_voice are separate ids with separate classes.
                case com.sellarel.doctor.kidney.R.layout.fragment_voice_dialog:
                    return com.sellarel.doctor.kidney.databinding.FragmentVoiceDialogBinding.bind(view, bindingComponent);
                // header_bulletin and header_team_homepage are header layouts bound on their own,
                // with their own ids, not through the screens that contain them.
                case R.layout.header_bulletin:
                    return com.sellarel.doctor.kidney.databinding.HeaderBulletinBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.header_team_homepage:
                    return com.sellarel.doctor.kidney.databinding.HeaderTeamHomepageBinding.bind(view, bindingComponent);
                // include_message_header is an included layout with its own id; when bound through
                // this case it returns IncludeMessageHeaderBinding like any other layout.
                case com.sellarel.doctor.kidney.R.layout.include_message_header:
                    return com.sellarel.doctor.kidney.databinding.IncludeMessageHeaderBinding.bind(view, bindingComponent);
                // The four othercheck layouts, plain, _img, _img_questionnaire and _questionnaire,
                // each map to their own class; a suffix left off the id selects a different class.
                case com.sellarel.doctor.kidney.R.layout.item_add_othercheck:
                    return com.sellarel.doctor.kidney.databinding.ItemAddOthercheckBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_add_othercheck_img:
                    return com.sellarel.doctor.kidney.databinding.ItemAddOthercheckImgBinding.bind(view, bindingComponent);
                case R.layout.item_add_othercheck_img_questionnaire:
                    return com.sellarel.doctor.kidney.databinding.ItemAddOthercheckImgQuestionnaireBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_add_othercheck_questionnaire:
                    return com.sellarel.doctor.kidney.databinding.ItemAddOthercheckQuestionnaireBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_bottom_person_info_more:
                    return com.sellarel.doctor.kidney.databinding.ItemBottomPersonInfoMoreBinding.bind(view, bindingComponent);
                // item_bulletin, item_bulletin_at_comment, item_bulletin_board_img and
                // item_bulletin_comment are distinct ids; switch matching is on the whole int
                // value, so a shared name prefix has no effect.
                case com.sellarel.doctor.kidney.R.layout.item_bulletin:
                    return com.sellarel.doctor.kidney.databinding.ItemBulletinBinding.bind(view, bindingComponent);
                case R.layout.item_bulletin_at_comment:
                    return com.sellarel.doctor.kidney.databinding.ItemBulletinAtCommentBinding.bind(view, bindingComponent);
                case R.layout.item_bulletin_board_img:
                    return com.sellarel.doctor.kidney.databinding.ItemBulletinBoardImgBinding.bind(view, bindingComponent);
                case R.layout.item_bulletin_comment:
                    return com.sellarel.doctor.kidney.databinding.ItemBulletinCommentBinding.bind(view, bindingComponent);
                case R.layout.item_choose_cluster:
                    return com.sellarel.doctor.kidney.databinding.ItemChooseClusterBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_common_empty_full_screen:
                    return com.sellarel.doctor.kidney.databinding.ItemCommonEmptyFullScreenBinding.bind(view, bindingComponent);
                // The coupon item layouts keep the Item prefix, unlike the coupon screens above,
                // which drop Activity.
                case R.layout.item_coupon_present:
                    return com.sellarel.doctor.kidney.databinding.ItemCouponPresentBinding.bind(view, bindingComponent);
                case R.layout.item_coupon_setting:
                    return com.sellarel.doctor.kidney.databinding.ItemCouponSettingBinding.bind(view, bindingComponent);
                case R.layout.item_coupon_setting_block:
                    return com.sellarel.doctor.kidney.databinding.ItemCouponSettingBlockBinding.bind(view, bindingComponent);
                case R.layout.item_custom_url:
                    return com.sellarel.doctor.kidney.databinding.ItemCustomUrlBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_doctor_msg:
                    return com.sellarel.doctor.kidney.databinding.ItemDoctorMsgBinding.bind(view, bindingComponent);
                case R.layout.item_drug_off:
                    return com.sellarel.doctor.kidney.databinding.ItemDrugOffBinding.bind(view, bindingComponent);
                case R.layout.item_duty_roster_item_header:
                    return com.sellarel.doctor.kidney.databinding.ItemDutyRosterItemHeaderBinding.bind(view, bindingComponent);
                // item_dynamic_ecg_icon and item_dynamic_tag bind ItemDynamic classes, which are
                // separate from the PatientPersonalDynamic family further down.
                case com.sellarel.doctor.kidney.R.layout.item_dynamic_ecg_icon:
                    return com.sellarel.doctor.kidney.databinding.ItemDynamicEcgIconBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_dynamic_tag:
                    return com.sellarel.doctor.kidney.databinding.ItemDynamicTagBinding.bind(view, bindingComponent);
                case R.layout.item_education_history:
                    return com.sellarel.doctor.kidney.databinding.ItemEducationHistoryBinding.bind(view, bindingComponent);
                case R.layout.item_face_service_setting_data:
                    return com.sellarel.doctor.kidney.databinding.ItemFaceServiceSettingDataBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_food_detail:
                    return com.sellarel.doctor.kidney.databinding.ItemFoodDetailBinding.bind(view, bindingComponent);
                case R.layout.item_group_message_select:
                    return com.sellarel.doctor.kidney.databinding.ItemGroupMessageSelectBinding.bind(view, bindingComponent);
                case R.layout.item_image_questionnaire:
                    return com.sellarel.doctor.kidney.databinding.ItemImageQuestionnaireBinding.bind(view, bindingComponent);
                // The intelligent cluster rows, cluster, cluster_patient and sub_cluster, each
                // bind their own Item class.
                case R.layout.item_intelligent_cluster:
                    return com.sellarel.doctor.kidney.databinding.ItemIntelligentClusterBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_intelligent_cluster_patient:
                    return com.sellarel.doctor.kidney.databinding.ItemIntelligentClusterPatientBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_intelligent_sub_cluster:
                    return com.sellarel.doctor.kidney.databinding.ItemIntelligentSubClusterBinding.bind(view, bindingComponent);
                // The three item_item_questionnaire_edit layouts bind ChecklistEditItemBinding,
                // KeyChecklistEditItemBinding and RecordEditItemBinding; the class names drop both
                // Item words and reorder the rest.
                case R.layout.item_item_questionnaire_edit_checklist:
                    return com.sellarel.doctor.kidney.databinding.ChecklistEditItemBinding.bind(view, bindingComponent);
                case R.layout.item_item_questionnaire_edit_keychecklist:
                    return com.sellarel.doctor.kidney.databinding.KeyChecklistEditItemBinding.bind(view, bindingComponent);
                case R.layout.item_item_questionnaire_edit_record:
                    return com.sellarel.doctor.kidney.databinding.RecordEditItemBinding.bind(view, bindingComponent);
                // item_joinvalidation binds JoinValidationItemBinding, while
                // activity_join_validation binds ActivityJoinValidationBinding.
                case R.layout.item_joinvalidation:
                    return com.sellarel.doctor.kidney.databinding.JoinValidationItemBinding.bind(view, bindingComponent);
                // item_list_hemodialysis_recipe_history binds HemodialysisHistoryItemBinding,
                // which drops Recipe and moves Item to the end.
                case com.sellarel.doctor.kidney.R.layout.item_list_hemodialysis_recipe_history:
                    return com.sellarel.doctor.kidney.databinding.HemodialysisHistoryItemBinding.bind(view, bindingComponent);
                // The three message home rows bind MessageHomeItemBinding,
                // MessageHomeCategoryItemBinding and MessageHomeCategoryFootItemBinding, with Item
                // moved to the end.
                case com.sellarel.doctor.kidney.R.layout.item_message_home:
                    return com.sellarel.doctor.kidney.databinding.MessageHomeItemBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_message_home_category:
                    return com.sellarel.doctor.kidney.databinding.MessageHomeCategoryItemBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_message_home_category_foot:
                    return com.sellarel.doctor.kidney.databinding.MessageHomeCategoryFootItemBinding.bind(view, bindingComponent);
                // item_month_add binds MonthAddItemBinding, but item_month_measure and
                // item_month_no_measure keep the Item prefix as ItemMonthMeasureBinding and
                // ItemMonthNoMeasureBinding.
                case R.layout.item_month_add:
                    return com.sellarel.doctor.kidney.databinding.MonthAddItemBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_month_measure:
                    return com.sellarel.doctor.kidney.databinding.ItemMonthMeasureBinding.bind(view, bindingComponent);
                case R.layout.item_month_no_measure:
                    return com.sellarel.doctor.kidney.databinding.ItemMonthNoMeasureBinding.bind(view, bindingComponent);
                case R.layout.item_msg_huizen_list:
                    return com.sellarel.doctor.kidney.databinding.ItemMsgHuizenListBinding.bind(view, bindingComponent);
                case R.layout.item_msg_more:
                    return com.sellarel.doctor.kidney.databinding.ItemMsgMoreBinding.bind(view, bindingComponent);
                // The digit in item_number_2_questionnaire carries into
                // ItemNumber2QuestionnaireBinding; the number, number_long and number_2 rows are
                // three ids.
                case com.sellarel.doctor.kidney.R.layout.item_number_2_questionnaire:
                    return com.sellarel.doctor.kidney.databinding.ItemNumber2QuestionnaireBinding.bind(view, bindingComponent);
                case R.layout.item_number_long_questionnaire:
                    return com.sellarel.doctor.kidney.databinding.ItemNumberLongQuestionnaireBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_number_questionnaire:
                    return com.sellarel.doctor.kidney.databinding.ItemNumberQuestionnaireBinding.bind(view, bindingComponent);
                case R.layout.item_patient_composite:
                    return com.sellarel.doctor.kidney.databinding.ItemPatientCompositeBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_patient_new_user:
                    return com.sellarel.doctor.kidney.databinding.ItemPatientNewUserBinding.bind(view, bindingComponent);
                // The item_patient_personal_dynamic rows from here to report_content bind
                // PatientPersonalDynamic... classes with the Item prefix dropped.
                case com.sellarel.doctor.kidney.R.layout.item_patient_personal_dynamic_check_list:
                    return com.sellarel.doctor.kidney.databinding.PatientPersonalDynamicCheckListBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_patient_personal_dynamic_follow_up:
                    return com.sellarel.doctor.kidney.databinding.PatientPersonalDynamicFollowUpBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_patient_personal_dynamic_karte:
                    return com.sellarel.doctor.kidney.databinding.PatientPersonalDynamicKarteBinding.bind(view, bindingComponent);
                case R.layout.item_patient_personal_dynamic_measure_record:
                    return com.sellarel.doctor.kidney.databinding.PatientPersonalDynamicMeasureRecordBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_patient_personal_dynamic_medicine:
                    return com.sellarel.doctor.kidney.databinding.PatientPersonalDynamicMedicineBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_patient_personal_dynamic_new_medication:
                    return com.sellarel.doctor.kidney.databinding.PatientPersonalDynamicNewMedicationBinding.bind(view, bindingComponent);
                case R.layout.item_patient_personal_dynamic_report_card:
                    return com.sellarel.doctor.kidney.databinding.PatientPersonalDynamicReportCardBinding.bind(view, bindingComponent);
                case R.layout.item_patient_personal_dynamic_report_content:
                    return com.sellarel.doctor.kidney.databinding.PatientPersonalDynamicReportContentBinding.bind(view, bindingComponent);
                case R.layout.item_patient_varify:
                    return com.sellarel.doctor.kidney.databinding.ItemPatientVarifyBinding.bind(view, bindingComponent);
                // item_questionnaire, item_questionnaire_edit and item_questionnaire_options are
                // three separate cases.
                case com.sellarel.doctor.kidney.R.layout.item_questionnaire:
                    return com.sellarel.doctor.kidney.databinding.ItemQuestionnaireBinding.bind(view, bindingComponent);
                case R.layout.item_questionnaire_edit:
                    return com.sellarel.doctor.kidney.databinding.ItemQuestionnaireEditBinding.bind(view, bindingComponent);
                case R.layout.item_questionnaire_options:
                    return com.sellarel.doctor.kidney.databinding.ItemQuestionnaireOptionsBinding.bind(view, bindingComponent);
                // item_radio_questionnaire and item_radio_title_questionnaire are separate ids;
                // radio_title is not a variant that falls back to radio.
                case com.sellarel.doctor.kidney.R.layout.item_radio_questionnaire:
                    return com.sellarel.doctor.kidney.databinding.ItemRadioQuestionnaireBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_radio_title_questionnaire:
                    return com.sellarel.doctor.kidney.databinding.ItemRadioTitleQuestionnaireBinding.bind(view, bindingComponent);
                case R.layout.item_search_drug:
                    return com.sellarel.doctor.kidney.databinding.ItemSearchDrugBinding.bind(view, bindingComponent);
                case R.layout.item_search_history:
                    return com.sellarel.doctor.kidney.databinding.ItemSearchHistoryBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_search_patient_list:
                    return com.sellarel.doctor.kidney.databinding.ItemSearchPatientListBinding.bind(view, bindingComponent);
                // item_select_mbox_questionnaire uses mbox, unlike the mubox report layout above;
                // keep each as it stands.
                case R.layout.item_select_mbox_questionnaire:
                    return com.sellarel.doctor.kidney.databinding.ItemSelectMboxQuestionnaireBinding.bind(view, bindingComponent);
                case R.layout.item_select_questionnaire:
                    return com.sellarel.doctor.kidney.databinding.ItemSelectQuestionnaireBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_select_team_export:
                    return com.sellarel.doctor.kidney.databinding.ItemSelectTeamExportBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_service_project:
                    return com.sellarel.doctor.kidney.databinding.ItemServiceProjectBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_sub_group_message_select:
                    return com.sellarel.doctor.kidney.databinding.ItemSubGroupMessageSelectBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_tag_list:
                    return com.sellarel.doctor.kidney.databinding.ItemTagListBinding.bind(view, bindingComponent);
                // The layout and class both use menber, so the id and class names agree with each
                // other.
                case com.sellarel.doctor.kidney.R.layout.item_team_menber_image:
                    return com.sellarel.doctor.kidney.databinding.ItemTeamMenberImageBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_team_patient_now_measure:
                    return com.sellarel.doctor.kidney.databinding.ItemTeamPatientNowMeasureBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_team_search:
                    return com.sellarel.doctor.kidney.databinding.ItemTeamSearchBinding.bind(view, bindingComponent);
                // item_text_l_questionnaire and item_text_long_questionnaire are distinct ids, as
                // are the plain item_text_questionnaire and the title rows that follow.
                case R.layout.item_text_l_questionnaire:
                    return com.sellarel.doctor.kidney.databinding.ItemTextLQuestionnaireBinding.bind(view, bindingComponent);
                case R.layout.item_text_long_questionnaire:
                    return com.sellarel.doctor.kidney.databinding.ItemTextLongQuestionnaireBinding.bind(view, bindingComponent);
                case R.layout.item_text_questionnaire:
                    return com.sellarel.doctor.kidney.databinding.ItemTextQuestionnaireBinding.bind(view, bindingComponent);
                case R.layout.item_tip:
                    return com.sellarel.doctor.kidney.databinding.ItemTipBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_title_questionnaire:
                    return com.sellarel.doctor.kidney.databinding.ItemTitleQuestionnaireBinding.bind(view, bindingComponent);
                case R.layout.item_title_sub_questionnaire:
                    return com.sellarel.doctor.kidney.databinding.ItemTitleSubQuestionnaireBinding.bind(view, bindingComponent);
                // item_up_img and item_up_img_add bind ItemUpImgBinding and ItemUpImgAddBinding
                // respectively.
                case com.sellarel.doctor.kidney.R.layout.item_up_img:
                    return com.sellarel.doctor.kidney.databinding.ItemUpImgBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.item_up_img_add:
                    return com.sellarel.doctor.kidney.databinding.ItemUpImgAddBinding.bind(view, bindingComponent);
                case R.layout.item_voice:
                    return com.sellarel.doctor.kidney.databinding.ItemVoiceBinding.bind(view, bindingComponent);
                // The list_item layouts keep the ListItem prefix, except list_item_team_home,
                // which binds TeamHomeListItemBinding.
                case R.layout.list_item_choose_patient:
                    return com.sellarel.doctor.kidney.databinding.ListItemChoosePatientBinding.bind(view, bindingComponent);
                case R.layout.list_item_cluster_details:
                    return com.sellarel.doctor.kidney.databinding.ListItemClusterDetailsBinding.bind(view, bindingComponent);
                case R.layout.list_item_coupon_group:
                    return com.sellarel.doctor.kidney.databinding.ListItemCouponGroupBinding.bind(view, bindingComponent);
                case R.layout.list_item_coupon_item:
                    return com.sellarel.doctor.kidney.databinding.ListItemCouponItemBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.list_item_extraneal_recipe:
                    return com.sellarel.doctor.kidney.databinding.ListItemExtranealRecipeBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.list_item_food:
                    return com.sellarel.doctor.kidney.databinding.ListItemFoodBinding.bind(view, bindingComponent);
                case R.layout.list_item_food_category:
                    return com.sellarel.doctor.kidney.databinding.ListItemFoodCategoryBinding.bind(view, bindingComponent);
                case R.layout.list_item_team_home:
                    return com.sellarel.doctor.kidney.databinding.TeamHomeListItemBinding.bind(view, bindingComponent);
                // profile_list_item is a row layout; activity_profile_list binds
                // ActivityProfileListBinding for the screen.
                case R.layout.profile_list_item:
                    return com.sellarel.doctor.kidney.databinding.ProfileListItemBinding.bind(view, bindingComponent);
                case R.layout.question_table_item:
                    return com.sellarel.doctor.kidney.databinding.QuestionTableItemBinding.bind(view, bindingComponent);
                // recycler_item_follow_plan_record and the two
                // recycler_item_follow_up_questionnaire detail and footer layouts drop
                // RecyclerItem and end in Item, such as FollowPlanRecordItemBinding.
                case R.layout.recycler_item_follow_plan_record:
                    return com.sellarel.doctor.kidney.databinding.FollowPlanRecordItemBinding.bind(view, bindingComponent);
                case R.layout.recycler_item_follow_up_plan_records:
                    return com.sellarel.doctor.kidney.databinding.FollowUpPlanRecordsItemBinding.bind(view, bindingComponent);
                case R.layout.recycler_item_follow_up_questionnaire_detail:
                    return com.sellarel.doctor.kidney.databinding.FollowUpQuestionnaireDetailItemBinding.bind(view, bindingComponent);
                case R.layout.recycler_item_follow_up_questionnaire_footer:
                    return com.sellarel.doctor.kidney.databinding.FollowUpQuestionnaireFooterItemBinding.bind(view, bindingComponent);
                // The questionnaire records, records_edit and follow_up_records rows keep the
                // RecyclerItem prefix in their class names, unlike the three cases just above.
                case R.layout.recycler_item_follow_up_questionnaire_records:
                    return com.sellarel.doctor.kidney.databinding.RecyclerItemFollowUpQuestionnaireRecordsBinding.bind(view, bindingComponent);
                case R.layout.recycler_item_follow_up_questionnaire_records_edit:
                    return com.sellarel.doctor.kidney.databinding.RecyclerItemFollowUpQuestionnaireRecordsEditBinding.bind(view, bindingComponent);
                case R.layout.recycler_item_follow_up_records:
                    return com.sellarel.doctor.kidney.databinding.RecyclerItemFollowUpRecordsBinding.bind(view, bindingComponent);
                // reply_item_ecg binds ReplyItemEcgBinding with the layout's word order unchanged.
                case R.layout.reply_item_ecg:
                    return com.sellarel.doctor.kidney.databinding.ReplyItemEcgBinding.bind(view, bindingComponent);
                // This layout comes from the com.sellarel.widget module, so both its id and its
                // binding class are qualified with that package. Its id must not equal any app
                // layout id, or the switch will fail to compile as a duplicate case.
                case com.sellarel.widget.R.layout.tmp_layout:
                    // Returned with the static type ViewDataBinding like every other case; a
                    // caller that casts it must use the widget package's TmpLayoutBinding class,
                    // not one from the app package.
                    return com.sellarel.widget.databinding.TmpLayoutBinding.bind(view, bindingComponent);
                // tool_bar_image and tool_bar_image2 are separate ids; the digit selects
                // ToolBarImage2Binding.
                case R.layout.tool_bar_image:
                    return com.sellarel.doctor.kidney.databinding.ToolBarImageBinding.bind(view, bindingComponent);
                case R.layout.tool_bar_image2:
                    return com.sellarel.doctor.kidney.databinding.ToolBarImage2Binding.bind(view, bindingComponent);
                // The remaining toolbar layouts keep the ToolBar prefix and follow their layout
                // names word for word.
                case R.layout.tool_bar_img_text_text:
                    return com.sellarel.doctor.kidney.databinding.ToolBarImgTextTextBinding.bind(view, bindingComponent);
                case R.layout.tool_bar_right_img_text:
                    return com.sellarel.doctor.kidney.databinding.ToolBarRightImgTextBinding.bind(view, bindingComponent);
                case R.layout.tool_bar_right_text:
                    return com.sellarel.doctor.kidney.databinding.ToolBarRightTextBinding.bind(view, bindingComponent);
                case com.sellarel.doctor.kidney.R.layout.tool_bar_text:
                    return com.sellarel.doctor.kidney.databinding.ToolBarTextBinding.bind(view, bindingComponent);
                // Last case. The switch has no default, so any id not matched here leaves the
                // switch and reaches the null return after it.
                case R.layout.use_drug_item:
                    return com.sellarel.doctor.kidney.databinding.UseDrugItemBinding.bind(view, bindingComponent);
        }
        // Reached for any layout without a binding, including layouts from other modules that are
        // not listed above.
        return null;
    }

    /**
     * The overload for several root views always returns null, whatever layoutId is given, so no
     * layout listed here can be bound through it.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Neither bindingComponent nor views is read, so a null or empty array and any layoutId
        // all give the same null.
        return null;
    }

    /**
     * Resolves a root view tag of the form "layout/<name>_0" to its layout id. Returns 0 for a
     * null tag and for any tag not listed. Android never assigns 0 as a resource id, so callers
     * can treat 0 as "not found". Matching is exact and case-sensitive. Only the "_0" suffix is
     * listed, so a tag with any other suffix also yields 0.
     */
    int getLayoutId(String tag) {
        // Checked first because a switch on a null String throws NullPointerException.
        if (tag == null) {
            // A null tag gets the same 0 as an unmatched tag, so a caller cannot tell the two
            // cases apart from the result.
            return 0;
        }
        // Each tag string must be unique, or the class will not compile. Order does not matter.
        // Each tag must match a layout file name exactly, or lookup falls through to 0 even when
        // the layout exists.
        switch(tag) {
            // Worked case: tag "layout/item_bulletin_at_comment_0" returns
            // R.layout.item_bulletin_at_comment, and passing that id to getDataBinder binds
            // ItemBulletinAtCommentBinding. "layout/item_bulletin_0" is a different string and
            // resolves to R.layout.item_bulletin instead.
            case "layout/item_bulletin_at_comment_0":
                return R.layout.item_bulletin_at_comment;
            case "layout/activity_blood_pressure_type_select_0":
                return R.layout.activity_blood_pressure_type_select;
            case "layout/activity_follow_up_record_0":
                return R.layout.activity_follow_up_record;
            case "layout/activity_follow_up_plan_create_0":
                return R.layout.activity_follow_up_plan_create;
            // Returns through the imported R, the same constant the binding switch reaches with
            // the fully qualified form for this layout.
            case "layout/activity_food_list_0":
                return R.layout.activity_food_list;
            case "layout/item_doctor_msg_0":
                return R.layout.item_doctor_msg;
            case "layout/item_month_add_0":
                return R.layout.item_month_add;
            case "layout/item_text_questionnaire_0":
                return R.layout.item_text_questionnaire;
            case "layout/activity_doctor_authentication_0":
                return R.layout.activity_doctor_authentication;
            // "layout/activity_team_member_0" returns R.layout.activity_team_member, which
            // getDataBinder maps to TeamMemberBinding, a class name without the Activity prefix.
            case "layout/activity_team_member_0":
                return R.layout.activity_team_member;
            // This tag holds the layout name activity_add_team_select, not the class name
            // AddTeamSelectBinding; tag strings always use layout names.
            case "layout/activity_add_team_select_0":
                return R.layout.activity_add_team_select;
            case "layout/header_bulletin_0":
                return R.layout.header_bulletin;
            case "layout/activity_add_doctor_0":
                return R.layout.activity_add_doctor;
            case "layout/item_dynamic_tag_0":
                return R.layout.item_dynamic_tag;
            // Uses the item_item spelling of the layout, whose binding class is
            // RecordEditItemBinding.
            case "layout/item_item_questionnaire_edit_record_0":
                return R.layout.item_item_questionnaire_edit_record;
            case "layout/follow_up_warn_data_item_0":
                return R.layout.follow_up_warn_data_item;
            case "layout/item_common_empty_full_screen_0":
                return R.layout.item_common_empty_full_screen;
            case "layout/list_item_food_category_0":
                return R.layout.list_item_food_category;
            case "layout/fragment_only_edit_0":
                return R.layout.fragment_only_edit;
            case "layout/activity_patient_checklist_container_0":
                return R.layout.activity_patient_checklist_container;
            // The footer tag returns the footer layout id, whose binding is
            // FollowUpQuestionnaireFooterItemBinding.
            case "layout/recycler_item_follow_up_questionnaire_footer_0":
                return R.layout.recycler_item_follow_up_questionnaire_footer;
            case "layout/item_bulletin_board_img_0":
                return R.layout.item_bulletin_board_img;
            case "layout/item_msg_more_0":
                return R.layout.item_msg_more;
            case "layout/activity_cluster_name_0":
                return R.layout.activity_cluster_name;
            case "layout/item_search_drug_0":
                return R.layout.item_search_drug;
            case "layout/activity_cluster_details_0":
                return R.layout.activity_cluster_details;
            // "layout/activity_propaganda_0" returns the layout id; a tag written without the
            // layout/ prefix, such as "activity_propaganda_0", returns 0.
            case "layout/activity_propaganda_0":
                return R.layout.activity_propaganda;
            case "layout/activity_tel_consent_0":
                return R.layout.activity_tel_consent;
            case "layout/item_patient_personal_dynamic_new_medication_0":
                return R.layout.item_patient_personal_dynamic_new_medication;
            case "layout/activity_personal_info_0":
                return R.layout.activity_personal_info;
            case "layout/item_msg_huizen_list_0":
                return R.layout.item_msg_huizen_list;
            case "layout/item_joinvalidation_0":
                return R.layout.item_joinvalidation;
            case "layout/fragment_refuse_face_0":
                return R.layout.fragment_refuse_face;
            case "layout/item_add_othercheck_img_questionnaire_0":
                return R.layout.item_add_othercheck_img_questionnaire;
            case "layout/fragment_team_member_scroll_0":
                return R.layout.fragment_team_member_scroll;
            case "layout/fragment_extraneal_recipe_0":
                return R.layout.fragment_extraneal_recipe;
            // activity_karte has its own tag here; fragment_karte has a separate tag further down,
            // and each returns its own id.
            case "layout/activity_karte_0":
                return R.layout.activity_karte;
            case "layout/activity_complete_patient_info_0":
                return R.layout.activity_complete_patient_info;
            case "layout/activity_send_message_group_0":
                return R.layout.activity_send_message_group;
            case "layout/include_message_header_0":
                return R.layout.include_message_header;
            // "layout/activity_wechat_0" resolves here; "layout/Activity_wechat_0" resolves to 0
            // because matching is case-sensitive.
            case "layout/activity_wechat_0":
                return R.layout.activity_wechat;
            case "layout/fragment_face_item_0":
                return R.layout.fragment_face_item;
            case "layout/item_message_home_0":
                return R.layout.item_message_home;
            case "layout/recycler_item_follow_plan_record_0":
                return R.layout.recycler_item_follow_plan_record;
            case "layout/fragment_education_list_0":
                return R.layout.fragment_education_list;
            case "layout/activity_setting_0":
                return R.layout.activity_setting;
            case "layout/item_coupon_setting_block_0":
                return R.layout.item_coupon_setting_block;
            case "layout/activity_team_patient_now_measure_0":
                return R.layout.activity_team_patient_now_measure;
            case "layout/activity_checklist_input_0":
                return R.layout.activity_checklist_input;
            case "layout/item_drug_off_0":
                return R.layout.item_drug_off;
            case "layout/activity_coupon_present_0":
                return R.layout.activity_coupon_present;
            // "layout/tool_bar_image2_0" and "layout/tool_bar_image_0" just below are different
            // whole strings, so neither can be matched by the other despite the shared start.
            case "layout/tool_bar_image2_0":
                return R.layout.tool_bar_image2;
            case "layout/tool_bar_image_0":
                return R.layout.tool_bar_image;
            // fragment_team_home has this tag and fragment_team_home_m has its own further down;
            // they return different ids.
            case "layout/fragment_team_home_0":
                return R.layout.fragment_team_home;
            case "layout/activity_create_team_0":
                return R.layout.activity_create_team;
            case "layout/item_add_othercheck_questionnaire_0":
                return R.layout.item_add_othercheck_questionnaire;
            case "layout/activity_add_karte_container_0":
                return R.layout.activity_add_karte_container;
            // The tag keeps the layout's inout spelling; the similar in_out row has its own tag
            // further down. Writing either tag with the other spelling returns 0.
            case "layout/follow_up_report_data_list_inout_hospital_record_item_item_0":
                return R.layout.follow_up_report_data_list_inout_hospital_record_item_item;
            case "layout/activity_follow_up_plan_edit_0":
                return R.layout.activity_follow_up_plan_edit;
            case "layout/activity_food_search_0":
                return R.layout.activity_food_search;
            case "layout/activity_qr_drug_search_0":
                return R.layout.activity_qr_drug_search;
            case "layout/item_patient_personal_dynamic_measure_record_0":
                return R.layout.item_patient_personal_dynamic_measure_record;
            case "layout/item_bulletin_comment_0":
                return R.layout.item_bulletin_comment;
            case "layout/activity_team_patient_0":
                return R.layout.activity_team_patient;
            case "layout/fragment_patient_personal_info_list_0":
                return R.layout.fragment_patient_personal_info_list;
            case "layout/fragment_cancel_face_0":
                return R.layout.fragment_cancel_face;
            case "layout/fragment_hemodialysis_recipe_0":
                return R.layout.fragment_hemodialysis_recipe;
            case "layout/follow_up_report_data_recent_item_0":
                return R.layout.follow_up_report_data_recent_item;
            // Returns R.layout.activity_questionnaire_edit; getDataBinder maps that id to
            // ActivityQuestionnaireEditBinding.
            case "layout/activity_questionnaire_edit_0":
                return R.layout.activity_questionnaire_edit;
            case "layout/item_image_questionnaire_0":
                return R.layout.item_image_questionnaire;
            case "layout/activity_food_detail_0":
                return R.layout.activity_food_detail;
            case "layout/recycler_item_follow_up_questionnaire_detail_0":
                return R.layout.recycler_item_follow_up_questionnaire_detail;
            case "layout/activity_apply_add_team_0":
                return R.layout.activity_apply_add_team;
            case "layout/item_number_long_questionnaire_0":
                return R.layout.item_number_long_questionnaire;
            case "layout/question_table_item_0":
                return R.layout.question_table_item;
            case "layout/activity_follow_up_plan_list_0":
                return R.layout.activity_follow_up_plan_list;
            case "layout/list_item_food_0":
                return R.layout.list_item_food;
            case "layout/activity_team_homepage_0":
                return R.layout.activity_team_homepage;
            case "layout/item_title_questionnaire_0":
                return R.layout.item_title_questionnaire;
            case "layout/item_patient_personal_dynamic_check_list_0":
                return R.layout.item_patient_personal_dynamic_check_list;
            case "layout/fragment_tel_accept_0":
                return R.layout.fragment_tel_accept;
            case "layout/fragment_adjust_use_drug_0":
                return R.layout.fragment_adjust_use_drug;
            case "layout/activity_apply_reason_0":
                return R.layout.activity_apply_reason;
            // Returns the id of a toolbar layout; the toolbar tags are resolved the same way as
            // screen tags.
            case "layout/tool_bar_img_text_text_0":
                return R.layout.tool_bar_img_text_text;
            case "layout/activity_drug_manager_0":
                return R.layout.activity_drug_manager;
            case "layout/activity_doctor_info_0":
                return R.layout.activity_doctor_info;
            case "layout/activity_add_use_drug_detail_0":
                return R.layout.activity_add_use_drug_detail;
            case "layout/activity_face_message_setting_0":
                return R.layout.activity_face_message_setting;
            case "layout/header_team_homepage_0":
                return R.layout.header_team_homepage;
            case "layout/item_radio_title_questionnaire_0":
                return R.layout.item_radio_title_questionnaire;
            case "layout/follow_up_report_data_list_checklist_item_0":
                return R.layout.follow_up_report_data_list_checklist_item;
            case "layout/item_tag_list_0":
                return R.layout.item_tag_list;
            case "layout/doctor_team_list_auditing_0":
                return R.layout.doctor_team_list_auditing;
            // This tag resolves to the widget module's layout id, matching the tmp_layout case in
            // the binding switch above.
            case "layout/tmp_layout_0":
                // The returned id is the one getDataBinder switches on to bind the widget
                // package's TmpLayoutBinding, so the two methods stay consistent only while both
                // refer to the widget R class.
                return com.sellarel.widget.R.layout.tmp_layout;
            case "layout/fragment_add_finger_karte_0":
                return R.layout.fragment_add_finger_karte;
            case "layout/follow_up_report_questionnaire_item_text_item_0":
                return R.layout.follow_up_report_questionnaire_item_text_item;
            case "layout/item_month_measure_0":
                return R.layout.item_month_measure;
            // The tag returns the screen's id; the cluster and patient rows inside it have their
            // own tags.
            case "layout/activity_intelligent_cluster_patient_list_0":
                return R.layout.activity_intelligent_cluster_patient_list;
            case "layout/activity_patient_error_0":
                return R.layout.activity_patient_error;
            case "layout/activity_send_message_group_select_0":
                return R.layout.activity_send_message_group_select;
            case "layout/activity_patient_new_user_0":
                return R.layout.activity_patient_new_user;
            // Returns the id that getDataBinder maps to HemodialysisRecipeHistoryBinding, whose
            // class name drops the Fragment prefix.
            case "layout/fragment_hemodialysis_recipe_history_0":
                return R.layout.fragment_hemodialysis_recipe_history;
            case "layout/fragment_questionnaire_select_0":
                return R.layout.fragment_questionnaire_select;
            case "layout/fragment_address_0":
                return R.layout.fragment_address;
            case "layout/list_item_choose_patient_0":
                return R.layout.list_item_choose_patient;
            case "layout/item_dynamic_ecg_icon_0":
                return R.layout.item_dynamic_ecg_icon;
            case "layout/activity_schedule_table_0":
                return R.layout.activity_schedule_table;
            case "layout/activity_service_item_0":
                return R.layout.activity_service_item;
            case "layout/fragment_team_member_0":
                return R.layout.fragment_team_member;
            case "layout/fragment_huizhen_msg_list_0":
                return R.layout.fragment_huizhen_msg_list;
            case "layout/item_patient_personal_dynamic_follow_up_0":
                return R.layout.item_patient_personal_dynamic_follow_up;
            case "layout/item_bottom_person_info_more_0":
                return R.layout.item_bottom_person_info_more;
            case "layout/item_service_project_0":
                return R.layout.item_service_project;
            case "layout/activity_team_introduce_0":
                return R.layout.activity_team_introduce;
            case "layout/dialog_complete_team_info_0":
                return R.layout.dialog_complete_team_info;
            case "layout/activity_read_card_setting_0":
                return R.layout.activity_read_card_setting;
            case "layout/activity_info_enlarge_0":
                return R.layout.activity_info_enlarge;
            // The digit 2 is part of the tag and must match the layout file name exactly.
            case "layout/item_number_2_questionnaire_0":
                return R.layout.item_number_2_questionnaire;
            case "layout/tool_bar_text_0":
                return R.layout.tool_bar_text;
            // "layout/item_bulletin_0" returns R.layout.item_bulletin only for this exact string;
            // the longer bulletin item tags are separate cases.
            case "layout/item_bulletin_0":
                return R.layout.item_bulletin;
            case "layout/activity_coupon_list_0":
                return R.layout.activity_coupon_list;
            case "layout/item_sub_group_message_select_0":
                return R.layout.item_sub_group_message_select;
            case "layout/fragment_bulletin_bottom_sheet_dialog_0":
                return R.layout.fragment_bulletin_bottom_sheet_dialog;
            case "layout/fragment_questionnaire_choose_default_0":
                return R.layout.fragment_questionnaire_choose_default;
            case "layout/follow_up_report_questionnaire_item_0":
                return R.layout.follow_up_report_questionnaire_item;
            // Worked case: "layout/activity_login_0" returns R.layout.activity_login, which
            // getDataBinder binds with ActivityLoginBinding. "layout/activity_login_1" and
            // "layout/activity_login" both return 0.
            case "layout/activity_login_0":
                return R.layout.activity_login;
            case "layout/fragment_team_home_m_0":
                return R.layout.fragment_team_home_m;
            case "layout/item_search_patient_list_0":
                return R.layout.item_search_patient_list;
            case "layout/activity_follow_up_plan_commit_0":
                return R.layout.activity_follow_up_plan_commit;
            case "layout/activity_more_cluster_0":
                return R.layout.activity_more_cluster;
            case "layout/follow_up_report_questionnaire_item_image_item_0":
                return R.layout.follow_up_report_questionnaire_item_image_item;
            case "layout/item_choose_cluster_0":
                return R.layout.item_choose_cluster;
            case "layout/fragment_add_use_drug_0":
                return R.layout.fragment_add_use_drug;
            case "layout/activity_cluster_manager_0":
                return R.layout.activity_cluster_manager;
            // The in_out spelling; the inout spelling has its own tag above.
            case "layout/follow_up_report_data_list_in_out_hospital_record_item_0":
                return R.layout.follow_up_report_data_list_in_out_hospital_record_item;
            case "layout/fragment_patient_personal_info_0":
                return R.layout.fragment_patient_personal_info;
            case "layout/follow_up_report_data_list_text_item_0":
                return R.layout.follow_up_report_data_list_text_item;
            case "layout/item_month_no_measure_0":
                return R.layout.item_month_no_measure;
            case "layout/activity_add_use_drug_0":
                return R.layout.activity_add_use_drug;
            case "layout/item_coupon_setting_0":
                return R.layout.item_coupon_setting;
            case "layout/activity_register_personalinfo_0":
                return R.layout.activity_register_personalinfo;
            case "layout/item_search_history_0":
                return R.layout.item_search_history;
            case "layout/activity_validation_detail_0":
                return R.layout.activity_validation_detail;
            case "layout/item_food_detail_0":
                return R.layout.item_food_detail;
            case "layout/item_team_patient_now_measure_0":
                return R.layout.item_team_patient_now_measure;
            case "layout/activity_join_validation_0":
                return R.layout.activity_join_validation;
            case "layout/item_patient_personal_dynamic_medicine_0":
                return R.layout.item_patient_personal_dynamic_medicine;
            // Uses the frogot spelling of the layout file, not the Forgot of its class name;
            // "layout/activity_forgot_password_0" would return 0.
            case "layout/activity_frogot_password_0":
                return R.layout.activity_frogot_password;
            case "layout/fragment_voice_dialog_0":
                return R.layout.fragment_voice_dialog;
            case "layout/item_intelligent_cluster_0":
                return R.layout.item_intelligent_cluster;
            case "layout/activity_personal_info_new_0":
                return R.layout.activity_personal_info_new;
            case "layout/follow_up_report_core_data_item_0":
                return R.layout.follow_up_report_core_data_item;
            case "layout/item_number_questionnaire_0":
                return R.layout.item_number_questionnaire;
            case "layout/item_intelligent_sub_cluster_0":
                return R.layout.item_intelligent_sub_cluster;
            case "layout/activity_bulletin_0":
                return R.layout.activity_bulletin;
            // Uses the refuse_be_or_check spelling of the layout; the accept fragment's tag uses
            // bed_or_check.
            case "layout/fragment_refuse_be_or_check_0":
                return R.layout.fragment_refuse_be_or_check;
            case "layout/activity_choose_patient_0":
                return R.layout.activity_choose_patient;
            case "layout/follow_up_report_questionnaire_item_mubox_item_0":
                return R.layout.follow_up_report_questionnaire_item_mubox_item;
            case "layout/activity_bank_card_0":
                return R.layout.activity_bank_card;
            case "layout/activity_bill_0":
                return R.layout.activity_bill;
            case "layout/fragment_accept_bed_or_check_0":
                return R.layout.fragment_accept_bed_or_check;
            case "layout/item_patient_personal_dynamic_report_card_0":
                return R.layout.item_patient_personal_dynamic_report_card;
            case "layout/activity_call_0":
                return R.layout.activity_call;
            case "layout/fragment_education_0":
                return R.layout.fragment_education;
            case "layout/item_questionnaire_options_0":
                return R.layout.item_questionnaire_options;
            case "layout/item_questionnaire_0":
                return R.layout.item_questionnaire;
            case "layout/activity_setting_forgot_pwd_0":
                return R.layout.activity_setting_forgot_pwd;
            case "layout/list_item_coupon_item_0":
                return R.layout.list_item_coupon_item;
            case "layout/item_patient_personal_dynamic_report_content_0":
                return R.layout.item_patient_personal_dynamic_report_content;
            case "layout/activity_create_doctor_0":
                return R.layout.activity_create_doctor;
            case "layout/list_item_team_home_0":
                return R.layout.list_item_team_home;
            case "layout/fragment_accept_face_0":
                return R.layout.fragment_accept_face;
            case "layout/item_patient_new_user_0":
                return R.layout.item_patient_new_user;
            case "layout/activity_questionnaire_0":
                return R.layout.activity_questionnaire;
            case "layout/fragment_person_info_more_0":
                return R.layout.fragment_person_info_more;
            // Worked case: "layout/activity_main_0" returns R.layout.activity_main, and
            // getDataBinder maps that id to ActivityMainBinding.
            case "layout/activity_main_0":
                return R.layout.activity_main;
            case "layout/activity_select_income_0":
                return R.layout.activity_select_income;
            case "layout/doctor_team_list_item_0":
                return R.layout.doctor_team_list_item;
            case "layout/activity_personal_info_modify_0":
                return R.layout.activity_personal_info_modify;
            case "layout/follow_up_report_data_item_0":
                return R.layout.follow_up_report_data_item;
            case "layout/activity_msg_center_0":
                return R.layout.activity_msg_center;
            case "layout/fragment_duty_roster_0":
                return R.layout.fragment_duty_roster;
            case "layout/fragment_tel_refuse_0":
                return R.layout.fragment_tel_refuse;
            case "layout/item_duty_roster_item_header_0":
                return R.layout.item_duty_roster_item_header;
            case "layout/activity_cluster_create_0":
                return R.layout.activity_cluster_create;
            case "layout/fragment_doctor_team_manage_0":
                return R.layout.fragment_doctor_team_manage;
            case "layout/item_team_search_0":
                return R.layout.item_team_search;
            case "layout/fragment_msg_details_reservation_0":
                return R.layout.fragment_msg_details_reservation;
            case "layout/activity_income_detail_0":
                return R.layout.activity_income_detail;
            case "layout/fragment_custom_check_add_0":
                return R.layout.fragment_custom_check_add;
            case "layout/recycler_item_follow_up_questionnaire_records_edit_0":
                return R.layout.recycler_item_follow_up_questionnaire_records_edit;
            // The plain othercheck tag; the _img, _questionnaire and _img_questionnaire tags are
            // matched only by their own full strings.
            case "layout/item_add_othercheck_0":
                return R.layout.item_add_othercheck;
            case "layout/activity_team_setting_0":
                return R.layout.activity_team_setting;
            case "layout/tool_bar_right_img_text_0":
                return R.layout.tool_bar_right_img_text;
            case "layout/activity_bulletin_detail_0":
                return R.layout.activity_bulletin_detail;
            case "layout/item_group_message_select_0":
                return R.layout.item_group_message_select;
            case "layout/tool_bar_right_text_0":
                return R.layout.tool_bar_right_text;
            case "layout/item_up_img_0":
                return R.layout.item_up_img;
            case "layout/fragment_scan_failed_0":
                return R.layout.fragment_scan_failed;
            case "layout/item_item_questionnaire_edit_checklist_0":
                return R.layout.item_item_questionnaire_edit_checklist;
            case "layout/list_item_extraneal_recipe_0":
                return R.layout.list_item_extraneal_recipe;
            case "layout/activity_select_team_experts_0":
                return R.layout.activity_select_team_experts;
            case "layout/fragment_msg_details_tel_0":
                return R.layout.fragment_msg_details_tel;
            case "layout/activity_atrial_fibrillation_manage_edit_0":
                return R.layout.activity_atrial_fibrillation_manage_edit;
            case "layout/activity_drug_qrcode_0":
                return R.layout.activity_drug_qrcode;
            case "layout/fragment_me_details_0":
                return R.layout.fragment_me_details;
            case "layout/activity_alinic_msg_0":
                return R.layout.activity_alinic_msg;
            case "layout/activity_atrial_fibrillation_manage_0":
                return R.layout.activity_atrial_fibrillation_manage;
            case "layout/activity_profile_list_0":
                return R.layout.activity_profile_list;
            // item_voice and fragment_voice_dialog have separate tags and return separate ids.
            case "layout/item_voice_0":
                return R.layout.item_voice;
            case "layout/recycler_item_follow_up_questionnaire_records_0":
                return R.layout.recycler_item_follow_up_questionnaire_records;
            case "layout/item_custom_url_0":
                return R.layout.item_custom_url;
            case "layout/activity_alipay_0":
                return R.layout.activity_alipay;
            // Uses the varify spelling of the item layout; activity_patient_verify has its own tag
            // with verify.
            case "layout/item_patient_varify_0":
                return R.layout.item_patient_varify;
            case "layout/activity_choose_cluster_0":
                return R.layout.activity_choose_cluster;
            case "layout/fragment_suspend_desc_edit_0":
                return R.layout.fragment_suspend_desc_edit;
            case "layout/recycler_item_follow_up_plan_records_0":
                return R.layout.recycler_item_follow_up_plan_records;
            case "layout/activity_custom_check_add_0":
                return R.layout.activity_custom_check_add;
            // Uses the layout's intrduce spelling; the returned id binds
            // FragmentTeamIntroduceBinding, whose name spells it in full.
            case "layout/fragment_team_intrduce_0":
                return R.layout.fragment_team_intrduce;
            case "layout/activity_coupon_setting_0":
                return R.layout.activity_coupon_setting;
            case "layout/duty_roster_item_user_0":
                return R.layout.duty_roster_item_user;
            case "layout/edition_list_item_0":
                return R.layout.edition_list_item;
            case "layout/activity_schedule_table_setting_0":
                return R.layout.activity_schedule_table_setting;
            case "layout/item_select_mbox_questionnaire_0":
                return R.layout.item_select_mbox_questionnaire;
            case "layout/fragment_face_message_setting_0":
                return R.layout.fragment_face_message_setting;
            case "layout/item_message_home_category_foot_0":
                return R.layout.item_message_home_category_foot;
            case "layout/fragment_questionnaire_select_default_0":
                return R.layout.fragment_questionnaire_select_default;
            case "layout/activity_slinic_setting_0":
                return R.layout.activity_slinic_setting;
            case "layout/item_tip_0":
                return R.layout.item_tip;
            case "layout/activity_service_suspend_0":
                return R.layout.activity_service_suspend;
            case "layout/item_patient_personal_dynamic_karte_0":
                return R.layout.item_patient_personal_dynamic_karte;
            case "layout/fragment_team_intelligent_cluster_list_0":
                return R.layout.fragment_team_intelligent_cluster_list;
            // "layout/item_text_l_questionnaire_0" and "layout/item_text_long_questionnaire_0" are
            // distinct strings and return distinct ids.
            case "layout/item_text_l_questionnaire_0":
                return R.layout.item_text_l_questionnaire;
            case "layout/doctor_team_list_consultation_0":
                return R.layout.doctor_team_list_consultation;
            case "layout/fragment_search_education_0":
                return R.layout.fragment_search_education;
            case "layout/activity_team_info_edit_0":
                return R.layout.activity_team_info_edit;
            case "layout/item_text_long_questionnaire_0":
                return R.layout.item_text_long_questionnaire;
            case "layout/activity_drug_search_0":
                return R.layout.activity_drug_search;
            case "layout/activity_alinic_sheet_0":
                return R.layout.activity_alinic_sheet;
            case "layout/reply_item_ecg_0":
                return R.layout.reply_item_ecg;
            case "layout/doctor_team_list_empty_0":
                return R.layout.doctor_team_list_empty;
            case "layout/item_message_home_category_0":
                return R.layout.item_message_home_category;
            case "layout/item_education_history_0":
                return R.layout.item_education_history;
            case "layout/activity_commit_success_create_team_0":
                return R.layout.activity_commit_success_create_team;
            case "layout/follow_up_report_data_list_checklist_item_item_0":
                return R.layout.follow_up_report_data_list_checklist_item_item;
            case "layout/item_intelligent_cluster_patient_0":
                return R.layout.item_intelligent_cluster_patient;
            // Returns R.layout.use_drug_item, the layout whose case sits last in the binding
            // switch.
            case "layout/use_drug_item_0":
                return R.layout.use_drug_item;
            case "layout/follow_up_report_data_list_operation_record_item_0":
                return R.layout.follow_up_report_data_list_operation_record_item;
            case "layout/activity_patient_verify_0":
                return R.layout.activity_patient_verify;
            case "layout/item_up_img_add_0":
                return R.layout.item_up_img_add;
            case "layout/fragment_add_karte_container_0":
                return R.layout.fragment_add_karte_container;
            case "layout/activity_setting_service_clause_0":
                return R.layout.activity_setting_service_clause;
            case "layout/activity_select_patient_0":
                return R.layout.activity_select_patient;
            case "layout/activity_about_our_0":
                return R.layout.activity_about_our;
            case "layout/activity_register_personal_edit_0":
                return R.layout.activity_register_personal_edit;
            // Uses the menber spelling of the layout file as it stands.
            case "layout/item_team_menber_image_0":
                return R.layout.item_team_menber_image;
            case "layout/profile_list_item_0":
                return R.layout.profile_list_item;
            case "layout/recycler_item_follow_up_records_0":
                return R.layout.recycler_item_follow_up_records;
            case "layout/activity_search_education_0":
                return R.layout.activity_search_education;
            case "layout/item_questionnaire_edit_0":
                return R.layout.item_questionnaire_edit;
            case "layout/item_face_service_setting_data_0":
                return R.layout.item_face_service_setting_data;
            case "layout/activity_commit_successfully_0":
                return R.layout.activity_commit_successfully;
            case "layout/activity_hemodialysis_recipe_history_detail_0":
                return R.layout.activity_hemodialysis_recipe_history_detail;
            case "layout/item_coupon_present_0":
                return R.layout.item_coupon_present;
            case "layout/activity_patient_active_0":
                return R.layout.activity_patient_active;
            case "layout/fragment_early_warning_0":
                return R.layout.fragment_early_warning;
            case "layout/item_title_sub_questionnaire_0":
                return R.layout.item_title_sub_questionnaire;
            // Returns the id that getDataBinder maps to HemodialysisHistoryItemBinding.
            case "layout/item_list_hemodialysis_recipe_history_0":
                return R.layout.item_list_hemodialysis_recipe_history;
            case "layout/activity_standard_message_list_0":
                return R.layout.activity_standard_message_list;
            case "layout/item_item_questionnaire_edit_keychecklist_0":
                return R.layout.item_item_questionnaire_edit_keychecklist;
            case "layout/activity_face_container_0":
                return R.layout.activity_face_container;
            case "layout/item_select_team_export_0":
                return R.layout.item_select_team_export;
            case "layout/item_radio_questionnaire_0":
                return R.layout.item_radio_questionnaire;
            case "layout/activity_patient_personal_info_0":
                return R.layout.activity_patient_personal_info;
            case "layout/item_select_questionnaire_0":
                return R.layout.item_select_questionnaire;
            case "layout/activity_follow_up_questionnaire_list_0":
                return R.layout.activity_follow_up_questionnaire_list;
            case "layout/fragment_send_msg_0":
                return R.layout.fragment_send_msg;
            // Uses drug_catery as the layout is named; the binding class is
            // DrugCateryFragmentBinding.
            case "layout/fragment_drug_catery_0":
                return R.layout.fragment_drug_catery;
            case "layout/item_patient_composite_0":
                return R.layout.item_patient_composite;
            case "layout/activity_register_0":
                return R.layout.activity_register;
            case "layout/list_item_cluster_details_0":
                return R.layout.list_item_cluster_details;
            case "layout/list_item_coupon_group_0":
                return R.layout.list_item_coupon_group;
            case "layout/fragment_karte_0":
                return R.layout.fragment_karte;
            case "layout/fragment_face_time_table_0":
                return R.layout.fragment_face_time_table;
            case "layout/fragment_patient_active_0":
                return R.layout.fragment_patient_active;
            case "layout/activity_search_team_0":
                return R.layout.activity_search_team;
            case "layout/dialog_create_team_0":
                return R.layout.dialog_create_team;
            case "layout/dialog_fragment_qrcode_0":
                return R.layout.dialog_fragment_qrcode;
            case "layout/fragment_manage_item_0":
                return R.layout.fragment_manage_item;
            // Last listed tag; any string that matches none of the cases goes to the default
            // below.
            case "layout/item_add_othercheck_img_0":
                return R.layout.item_add_othercheck_img;
            // Unknown tags fall through to the shared return of 0 below.
            default:
                // Breaking out here instead of returning keeps a single 0 return for every
                // unlisted non-null tag.
                break;
        }
        // Reached only through the default branch, because every listed case returns before the
        // switch ends. Since Android never assigns 0 as a resource id, this value cannot be
        // mistaken for a real layout id by a caller that checks for 0.
        return 0;
    }
}
