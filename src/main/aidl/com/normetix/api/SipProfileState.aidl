package com.normetix.api;
parcelable SipProfileState;
