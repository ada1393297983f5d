package io.dcloud.uniapp.vue
